/*
 * Holds the sizes used to draw the calendar. Each is converted from dp to pixels once, when the
 * class loads. Getters expose the stroke width, row height, dot size, cell size, cell gap, dot
 * margin and text size.
 */
package com.xiaomi.wearable.data.curse.view;

import com.xiaomi.common.util.DensityUtils;

public final class CurseCalendarDimens {

    private static final String tag = "CurseCalendar";
    /**
     * Holds the count of day columns per row; it has no getter.
     */
    private static final int daysInWeek = 7;

    private static final int cellSize = DensityUtils.dpToPx(28.0f);

    /**
     * Fractional dp input is accepted, but the result is stored as a whole pixel count.
     */
    private static final int cellGap = DensityUtils.dpToPx(7.33f);

    private static final int dotSize = DensityUtils.dpToPx(5.0f);

    private static final int dotMargin = DensityUtils.dpToPx(18.33f);

    /**
     * The whole-pixel value from dpToPx is widened to float here, so the text size has no
     * fraction.
     */
    private static final float textSize = DensityUtils.dpToPx(12.0f);

    private static final int rowHeight = DensityUtils.dpToPx(32.0f);

    private static final int strokeWidth = DensityUtils.dpToPx(2.0f);


    public static final int getStrokeWidth() {
        return strokeWidth;
    }

    public static final int getRowHeight() {
        return rowHeight;
    }

    public static final int getDotSize() {
        return dotSize;
    }

    public static final int getCellSize() {
        return cellSize;
    }

    public static final int getCellGap() {
        return cellGap;
    }

    public static final int getDotMargin() {
        return dotMargin;
    }

    public static final float getTextSize() {
        return textSize;
    }
}
