/*
 * Holds a private log tag and a public alias for Long.MAX_VALUE.
 */
package com.xiaomi.wearable.data.curse.vm;

public final class RecordListViewModelConstants {

    private static final String tag = "RecordListVM";

    public static final long maxValue = Long.MAX_VALUE;


}
