/*
 * Looks up a color resource, falling back when the lookup throws.
 */
package com.xiaomi.common.util;

import android.content.Context;

/**
 * 颜色相关
 */

public class ColorUtils {

    public static int getColorOrDefault(int res) {
        return getColorOrDefault(AppUtils.getApplication().getBaseContext(), res);
    }

    public static int getColorOrDefault(Context context, int res) {
        // 0xffffff has alpha 0, so the fallback draws as fully transparent, not white.
        int color = 0xffffff;
        try {
            color = context.getResources().getColor(res);
        } catch (Exception e) {
        }
        return color;
    }

}
