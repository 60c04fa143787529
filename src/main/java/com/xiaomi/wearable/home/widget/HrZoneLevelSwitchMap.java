/*
 * Fills, once at class load, a table indexed by HrZoneLevel ordinal that gives case numbers 1 to 6
 * for the six named zone levels.
 */
package com.xiaomi.wearable.home.widget;

import com.xiaomi.wearable.data.sportmodel.sport.data.HrZoneLevel;

// Maps each HrZoneLevel constant to its switch case index.
public final class HrZoneLevelSwitchMap {
    /**
     * Slots for any constant not assigned below stay 0.
     */
    public static final int[] CASE_BY_ORDINAL = new int[HrZoneLevel.values().length];

    static {
        CASE_BY_ORDINAL[HrZoneLevel.smooth.ordinal()] = 1;
        CASE_BY_ORDINAL[HrZoneLevel.warmUp.ordinal()] = 2;
        CASE_BY_ORDINAL[HrZoneLevel.fatBurning.ordinal()] = 3;
        CASE_BY_ORDINAL[HrZoneLevel.aerobic.ordinal()] = 4;
        CASE_BY_ORDINAL[HrZoneLevel.anaerobic.ordinal()] = 5;
        CASE_BY_ORDINAL[HrZoneLevel.extreme.ordinal()] = 6;
    }
}
