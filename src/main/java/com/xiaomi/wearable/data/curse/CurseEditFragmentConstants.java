/*
 * Holds a private log tag, a private long time limit and one public string key, editKey, that
 * other classes can read.
 */
package com.xiaomi.wearable.data.curse;

import org.jetbrains.annotations.NotNull;

public final class CurseEditFragmentConstants {

    private static final String tag = "CurseEditFragment";

    private static final long minEditTime = 1546272000000L;

    @NotNull
    public static final String editKey = "curse_edit";

}
