/*
 * Holds one private log tag string and nothing else.
 */
package com.xiaomi.wearable.data.curse.vm;

public final class CurseInfoViewModelTag {

    private static final String tag = "CurseInfoViewModel";

}
