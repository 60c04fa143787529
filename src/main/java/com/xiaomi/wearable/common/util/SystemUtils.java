/*
 * Reports the phone's brand string and whether the OS level calls for runtime permission checks,
 * which is API 23 (M) and up.
 */
package com.xiaomi.wearable.common.util;

import android.os.Build;

/**
 * Facts about the phone itself.
 */
public class SystemUtils {
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Runtime permissions exist from Android 6.0 on.
     */
    public static boolean needCheckPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
