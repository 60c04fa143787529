/*
 * Holds a private tag, two public int modes valued 1 and 2, and a private flag bit.
 */
package com.xiaomi.wearable.data.curse;

public final class CurseSetFragmentConstants {

    private static final String tag = "CurseSetFragment";

    public static final int modeOne = 1;
    public static final int modeTwo = 2;

    /**
     * 1 << 2 evaluates to 4, which is the third bit from the right.
     */
    private static final int flagBit = 1 << 2;


}
