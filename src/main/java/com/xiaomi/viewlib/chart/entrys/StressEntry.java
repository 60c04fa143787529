package com.xiaomi.viewlib.chart.entrys;

/**
 * Stress bar; styleFlag picks the colour scheme (1 = Normezo band style).
 */
public class StressEntry extends RecyclerBarEntry {

    public int styleFlag;
    public float avgStress;

    public StressEntry(float x, float y, long timestamp, int type, int styleFlag) {
        super(x, y, timestamp, type);
        this.styleFlag = styleFlag;
        this.avgStress = y;
    }
}
