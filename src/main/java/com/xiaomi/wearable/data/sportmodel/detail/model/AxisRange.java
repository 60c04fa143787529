/*
 * Bounds for pace bars: max is the axis length in seconds, min the fastest complete pace in
 * seconds (0 if none).
 */
package com.xiaomi.wearable.data.sportmodel.detail.model;

public class AxisRange {
    public float max;
    public int min;

    public AxisRange(float max, int min) {
        this.max = max;
        this.min = min;
    }
}
