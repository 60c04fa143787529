/*
 * Builds Path outlines for bar rectangles; the rounded variant clamps the radius and lets a bit
 * mask keep chosen corners square.
 */
package com.xiaomi.viewlib.chart.util;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Outlines of the chart bars: plain rectangles, or rectangles with rounded corners.
 */
public class PathUtils {

    /**
     * Bit flags for squareCorners, combined with |: SQUARE_TOP_LEFT | SQUARE_TOP_RIGHT (3) keeps
     * both top corners square.
     */
    public static final int SQUARE_TOP_LEFT = 1;
    public static final int SQUARE_TOP_RIGHT = 2;
    public static final int SQUARE_BOTTOM_RIGHT = 4;
    public static final int SQUARE_BOTTOM_LEFT = 8;

    public static Path createRectPath(RectF rect) {
        Path path = new Path();
        path.addRect(rect, Path.Direction.CW);
        return path;
    }

    /** All four corners rounded with radius. */
    public static Path createRoundedPath(RectF rect, float radius) {
        return createRoundedPath(rect, radius, 0);
    }

    /** Corners rounded with radius, except those whose SQUARE_ bit is set in squareCorners. */
    public static Path createRoundedPath(RectF rect, float radius, int squareCorners) {
        // Clamps the radius to half the shorter side and to at least 0: a 40 by 10 rect with
        // radius 8 gets 5, so opposite arcs never overlap.
        float r = Math.max(0f, Math.min(radius, Math.min(rect.width(), rect.height()) / 2f));
        float tl = (squareCorners & SQUARE_TOP_LEFT) != 0 ? 0f : r;
        float tr = (squareCorners & SQUARE_TOP_RIGHT) != 0 ? 0f : r;
        float br = (squareCorners & SQUARE_BOTTOM_RIGHT) != 0 ? 0f : r;
        float bl = (squareCorners & SQUARE_BOTTOM_LEFT) != 0 ? 0f : r;
        Path path = new Path();
        // addRoundRect takes an x and y radius per corner in the order top-left, top-right,
        // bottom-right, bottom-left, hence each value twice.
        path.addRoundRect(rect, new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        return path;
    }
}
