/*
 * One heart-rate reading with the previous value and its time.
 */
package com.xiaomi.wearable.fitness.getter.daily.data;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HrmItem implements Comparable<HrmItem>, Serializable {
    public int hrm;
    @SerializedName("prev_hrm")
    public int prevHrm;
    public long time;

    @Override
    public int compareTo(@NonNull HrmItem o) {
        // Orders ascending by time. The long difference is cast to int.
        return (int) (time - o.time);
    }
}
