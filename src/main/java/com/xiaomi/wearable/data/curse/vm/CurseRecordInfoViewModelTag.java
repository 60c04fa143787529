/*
 * Holds one private log tag string and nothing more.
 */
package com.xiaomi.wearable.data.curse.vm;

public final class CurseRecordInfoViewModelTag {
    private static final String tag = "CurseRecordInfoViewModel";
}
