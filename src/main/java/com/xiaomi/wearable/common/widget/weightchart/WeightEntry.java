/*
 * One weight reading with its timestamp; only the selection flag changes after construction.
 */
package com.xiaomi.wearable.common.widget.weightchart;

/**
 * 体重数据模型
 */
public class WeightEntry {
    public final long timestamp;
    public final float weight;
    public boolean selected;

    public WeightEntry(long timestamp, float weight) {
        this.timestamp = timestamp;
        this.weight = weight;
    }
}
