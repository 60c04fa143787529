/*
 * Reads one DisplayMetrics per call, chosen by metrics, where a passed context wins over the one
 * saved by init. dp values scale by density and sp values by scaledDensity, so sp sizes also
 * follow the user's font scale. dp2px and sp2px are alternate names for the same conversions.
 * applyTypeface resolves a theme font attribute into a Typeface for a Paint.
 */
package com.xiaomi.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;
import android.util.DisplayMetrics;

/**
 * Screen sizes and dp/sp to pixel conversion, rounded to the nearest pixel. The forms without a
 * Context use the context given to init, else the system's display metrics.
 */
public class DensityUtils {

    /**
     * Holds the application context rather than the one given, so init does not keep an Activity
     * alive.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static DisplayMetrics metrics(Context context) {
        if (context == null) {
            context = appContext;
        }
        // Without init and without a context, the system resources' metrics are used.
        return context == null ? Resources.getSystem().getDisplayMetrics() : context.getResources().getDisplayMetrics();
    }

    public static float getDensity() {
        return metrics(null).density;
    }

    public static int dpToPx(float dp) {
        return dpToPx(null, dp);
    }

    public static int dpToPx(Context context, float dp) {
        // 10 dp at density 2.75 is 27.5, which Math.round makes 28; 0 dp always gives 0.
        return Math.round(dp * metrics(context).density);
    }

    public static int dp2px(float dp) {
        return dpToPx(null, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int spToPx(float sp) {
        return spToPx(null, sp);
    }

    public static int spToPx(Context context, float sp) {
        return Math.round(sp * metrics(context).scaledDensity);
    }

    public static int sp2px(float sp) {
        return spToPx(null, sp);
    }

    public static int sp2px(Context context, float sp) {
        return spToPx(context, sp);
    }

    public static int getScreenWidth() {
        return metrics(null).widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight() {
        return metrics(null).heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * Sets paint's typeface to the font that the theme attribute fontAttr names; bold when the
     * theme names none.
     */
    public static void applyTypeface(Context context, Paint paint, int fontAttr) {
        TypedValue value = new TypedValue();
        Typeface typeface = null;
        // resourceId is 0 when the attribute resolves to a plain value rather than a resource.
        // That case falls back to bold, as does a font that cannot be found.
        if (context.getTheme().resolveAttribute(fontAttr, value, true) && value.resourceId != 0) {
            try {
                typeface = ResourcesCompat.getFont(context, value.resourceId);
            } catch (Resources.NotFoundException e) {
                typeface = null;
            }
        }
        paint.setTypeface(typeface != null ? typeface : Typeface.DEFAULT_BOLD);
    }
}
