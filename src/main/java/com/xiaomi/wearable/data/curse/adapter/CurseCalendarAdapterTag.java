/*
 * Holds only a private log tag string for logging.
 */
package com.xiaomi.wearable.data.curse.adapter;

public final class CurseCalendarAdapterTag {

    private static final String tag = "CurseCalendarAdapter";

}
