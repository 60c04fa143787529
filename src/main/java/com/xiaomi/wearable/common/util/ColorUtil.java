/*
 * Resolves colour resources with the application context from AppUtils, so callers need no
 * Context. resolveColor is the same lookup as getColor, and getColorSafe hands off to
 * ColorUtils.getColorOrDefault.
 */
package com.xiaomi.wearable.common.util;

import androidx.core.content.ContextCompat;

import com.xiaomi.common.util.AppUtils;
import com.xiaomi.common.util.ColorUtils;

/**
 * Colour resources resolved against the application context.
 */
public class ColorUtil {

    public static int getColor(int res) {
        return ContextCompat.getColor(AppUtils.getApplication(), res);
    }

    public static int resolveColor(int res) {
        return getColor(res);
    }

    public static int getColorSafe(int res) {
        return ColorUtils.getColorOrDefault(res);
    }
}
