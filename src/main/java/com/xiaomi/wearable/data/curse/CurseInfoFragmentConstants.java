/*
 * Holds one private log tag string and nothing else.
 */
package com.xiaomi.wearable.data.curse;

public final class CurseInfoFragmentConstants {

    private static final String tag = "CurseInfoFragment";
}
