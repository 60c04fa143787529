/*
 * Counters for one stage; empty() treats an item as empty when steps, distance and calories are
 * all zero, whatever its time and count.
 */
package com.xiaomi.wearable.fitness.sync.uploader.data;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class HMStageItem implements Serializable {

    public int time;   // 时间
    public int count;
    public int step;   // 步数
    public int dis;    // 距离
    public int cal;    // 卡路里


    public boolean empty() {
        return dis == 0 && cal == 0 && step == 0;
    }

    @Override
    @NonNull
    public String toString() {
        return "cal = " + cal + ", step = " + step + ", dis = " + dis;
    }
}
