/*
 * Adds maxValue, minValue and rateValue to a bar entry; the constructor sets only x, y, timestamp
 * and type, so they start at 0.
 */
package com.xiaomi.viewlib.chart.entrys;

/**
 * Heart-rate bar: y is the average, minValue..maxValue the range drawn as a capsule.
 */
public class RateEntry extends RecyclerBarEntry {

    public float maxValue;
    public float minValue;
    public float rateValue;

    public RateEntry(float x, float y, long timestamp, int type) {
        super(x, y, timestamp, type);
    }
}
