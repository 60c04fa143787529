/*
 * Maps each Status constant's ordinal to case numbers 1–4 for LOADING, FAIL, MORE and DONE. It
 * does this in two tables filled identically, and unassigned entries stay 0.
 */
package com.xiaomi.wearable.home.devices.common.watchface.widget;

public final class StatusSwitchMap {
    /**
     * Sized by Status.values() so every ordinal indexes in range.
     */
    public static final int[] CASE_BY_ORDINAL = new int[Status.values().length];
    public static final int[] SECOND_CASE_BY_ORDINAL;

    static {
        CASE_BY_ORDINAL[Status.LOADING.ordinal()] = 1;
        CASE_BY_ORDINAL[Status.FAIL.ordinal()] = 2;
        CASE_BY_ORDINAL[Status.MORE.ordinal()] = 3;
        CASE_BY_ORDINAL[Status.DONE.ordinal()] = 4;
        // Built the same way as the first table, so both give identical cases.
        SECOND_CASE_BY_ORDINAL = new int[Status.values().length];
        SECOND_CASE_BY_ORDINAL[Status.LOADING.ordinal()] = 1;
        SECOND_CASE_BY_ORDINAL[Status.FAIL.ordinal()] = 2;
        SECOND_CASE_BY_ORDINAL[Status.MORE.ordinal()] = 3;
        SECOND_CASE_BY_ORDINAL[Status.DONE.ordinal()] = 4;
    }
}
