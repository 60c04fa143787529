/*
 * Holds a private log tag and a public string key, infoKey, that other classes can read.
 */
package com.xiaomi.wearable.data.curse;

import org.jetbrains.annotations.NotNull;

public final class CurseRecordInfoFragmentConstants {
    private static final String tag = "CurseRecordInfoFragment";
    @NotNull
    public static final String infoKey = "info";
}
