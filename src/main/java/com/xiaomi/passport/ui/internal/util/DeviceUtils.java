/*
 * Decides once, at class load, whether the device is a tablet: two named device builds always are,
 * and any other device is judged by its smallest screen side.
 */
package com.xiaomi.passport.ui.internal.util;

import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Extends Build so DEVICE can be used without a prefix.
 */
public class DeviceUtils extends Build {
    public static final boolean isMocha = "mocha".equals(DEVICE);
    public static final boolean isFlo = "flo".equals(DEVICE);
    /**
     * Must stay below isMocha and isFlo, because static fields are initialized in declaration
     * order.
     */
    public static final boolean isTablet = detectTablet();
    /**
     * Reads the system display metrics, so the whole screen counts, not a window; 599.6 dp rounds
     * to 600 and counts.
     */
    private static boolean detectTablet() {
        if (isFlo || isMocha) {
            return true;
        } else {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            // Smallest screen side in dp, rounded. Example: 1200 px at density 2 is 600 dp, which
            // counts as a tablet.
            int dpWidth = (int) (Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density + 0.5f);
            return dpWidth >= 600;
        }
    }
}
