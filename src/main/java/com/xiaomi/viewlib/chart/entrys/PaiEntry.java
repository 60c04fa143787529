/*
 * A bar entry with daily, total and high, medium and low PAI values as public fields, all 0 until
 * a caller sets them.
 */
package com.xiaomi.viewlib.chart.entrys;

/**
 * PAI bar for one day.
 */
public class PaiEntry extends RecyclerBarEntry {

    public float dailyPai;
    public float totalPai;
    public float highPai;
    public float mediumPai;
    public float lowPai;

    public PaiEntry(float x, float y, long timestamp, int type) {
        super(x, y, timestamp, type);
    }
}
