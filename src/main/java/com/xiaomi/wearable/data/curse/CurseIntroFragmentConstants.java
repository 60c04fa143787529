/*
 * Holds only a private log tag string for logging.
 */
package com.xiaomi.wearable.data.curse;

public final class CurseIntroFragmentConstants {
    private static final String tag = "CurseIntroFragment";
}
