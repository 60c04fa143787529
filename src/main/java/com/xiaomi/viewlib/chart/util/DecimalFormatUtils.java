/*
 * Turns chart values into text and compares them; formatDecimal(int, float) first passes the value
 * through round, so the printed digits follow the float's decimal text rather than its binary
 * value, while the other helpers each work alone.
 */
package com.xiaomi.viewlib.chart.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Number text of the charts: one decimal place, in the default locale's notation.
 */
public class DecimalFormatUtils {
    /**
     * Uses DecimalFormat's default half-even rounding, unlike the digits overload, so 0.25f prints
     * as "0.2".
     */
    public static String formatDecimal(float value) {
        return new DecimalFormat("0.0").format(value);
    }

    /** The value with exactly digits decimal places (half up), e.g. (2, 1.5f) gives "1.50". */
    public static String formatDecimal(int digits, float value) {
        StringBuilder pattern = new StringBuilder("0");
        // Starts from "0", adds ".0" on the first pass and "0" after that: digits 0 gives "0", 2
        // gives "0.00", and a negative count adds nothing.
        for (int i = 0; i < digits; i++) {
            pattern.append(i == 0 ? ".0" : "0");
        }
        DecimalFormat format = new DecimalFormat(pattern.toString());
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(round(digits, value));
    }

    /** The value rounded half up to digits decimal places, e.g. (2, 1.005f) gives 1.01. */
    public static float round(int digits, float value) {
        return new BigDecimal(Float.toString(value)).setScale(digits, RoundingMode.HALF_UP).floatValue();
    }

    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < 1e-6f;
    }

    /**
     * Count to pick a plural string for the value: a whole value is its own count, a fractional one
     * takes the "many" form (2).
     */
    public static int getPluralCount(float value) {
        return value == (int) value ? (int) value : 2;
    }
}
