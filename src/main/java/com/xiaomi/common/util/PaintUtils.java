/*
 * Derives text heights and a centred baseline from a Paint's font metrics. It also sets fonts on a
 * paint from resources loaded through the application that AppUtils gives.
 */
package com.xiaomi.common.util;

import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/**
 * Text measures and text style of a paint.
 */
public class PaintUtils {

    /** Height from the font's ascent to its descent. */
    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** Height from the font's top to its bottom. */
    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.bottom - fm.top;
    }

    /** Baseline that centres the text vertically in the rect. */
    public static float getBaselineY(RectF rect, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative and descent positive, so their mean is the glyph centre's offset from
        // the baseline. With ascent -30 and descent 10 in a rect centred at 100, the baseline is
        // 100 - (-10) = 110.
        return rect.centerY() - (fm.ascent + fm.descent) / 2f;
    }

    /**
     * Same result as getBaselineY.
     */
    public static float centerBaseline(RectF rect, Paint paint) {
        return getBaselineY(rect, paint);
    }

    /** Shrinks the rect's height to the font height, keeping its vertical centre. */
    public static void adjustRect(RectF rect, Paint paint) {
        // top and bottom span the font's full extent, so the rect is at least as tall as any glyph
        // line.
        float half = getFontHeight(paint) / 2f;
        float cy = rect.centerY();
        rect.top = cy - half;
        rect.bottom = cy + half;
    }

    /** Sets the paint's typeface to the font resource fontRes; a font that cannot be loaded leaves it. */
    public static void applyTextStyle(Paint paint, int fontRes) {
        Typeface typeface = ResourcesCompat.getFont(AppUtils.getApplication(), fontRes);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }
}
