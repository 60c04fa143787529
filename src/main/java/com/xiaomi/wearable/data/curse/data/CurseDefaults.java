/*
 * Holds one public int constant, -1, named disabledValue.
 */
package com.xiaomi.wearable.data.curse.data;

public final class CurseDefaults {
    public static final int disabledValue = -1;
}
