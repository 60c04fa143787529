/*
 * Tolerant float comparisons for chart layout; all three share EPSILON, so a difference of 0.0005
 * counts as equal and one of 0.002 does not.
 */
package com.xiaomi.viewlib.chart.util;

/**
 * Float comparisons for chart geometry that treat values closer than EPSILON as equal, so a bar
 * edge computed a rounding error past a bound still counts as on it.
 */
public final class FloatUtils {

    public static final float EPSILON = 0.001f;

    private FloatUtils() {
    }

    public static boolean lessOrEqual(float a, float b) {
        // For example, lessOrEqual(10.0005f, 10f) is true because the gap is under EPSILON.
        return a < b || Math.abs(a - b) < EPSILON;
    }

    public static boolean greaterOrEqual(float a, float b) {
        return a > b || Math.abs(a - b) < EPSILON;
    }

    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }
}
