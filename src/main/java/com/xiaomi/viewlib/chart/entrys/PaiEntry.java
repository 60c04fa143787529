package com.xiaomi.viewlib.chart.entrys;

/**
 * PAI bar for one day.
 */
public class PaiEntry extends RecyclerBarEntry {

    public PaiEntry(float x, float y, long timestamp, int type) {
        super(x, y, timestamp, type);
    }
}
