/*
 * Holds one private log tag string and nothing else.
 */
package com.xiaomi.wearable.data.curse.vm;

public final class CurseSymViewModelTag {

    private static final String tag = "CurseSymViewModel";
}
