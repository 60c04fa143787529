/*
 * Stores the stress value as both y and avgStress and derives its level once, in the constructor,
 * through getPressLevel. A later change to y therefore leaves stressLevel as it was.
 */
package com.xiaomi.viewlib.chart.entrys;

/**
 * Stress bar; styleFlag picks the colour scheme (1 = Normezo band style).
 */
public class StressEntry extends RecyclerBarEntry {

    public int styleFlag;
    public float avgStress;
    public int stressLevel;

    public StressEntry(float x, float y, long timestamp, int type, int styleFlag) {
        super(x, y, timestamp, type);
        this.styleFlag = styleFlag;
        this.avgStress = y;
        // The cast drops the fraction, so 79.9 in the default style counts as 79 and gets level 1.
        this.stressLevel = getPressLevel((int) y, styleFlag);
    }

    /**
     * Level of a stress value, from 0 severe through 1 moderate and 2 mild to 3 relaxed; the
     * Normezo style (styleFlag 1) starts its bands at 39, 59 and 79, the default at 40, 60 and 80.
     */
    public static int getPressLevel(int value, int styleFlag) {
        // Lowering every threshold by offset shifts each band down by one; e.g. 79 gives level 0
        // with styleFlag 1 but level 1 otherwise.
        int offset = styleFlag == 1 ? 1 : 0;
        if (value >= 80 - offset) {
            return 0;
        } else if (value >= 60 - offset) {
            return 1;
        } else if (value >= 40 - offset) {
            return 2;
        }
        return 3;
    }
}
