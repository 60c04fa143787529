package com.xiaomi.viewlib.chart.util;

import java.text.DecimalFormat;

/**
 * Number text of the charts: one decimal place, in the default locale's notation.
 */
public class DecimalFormatUtils {
    public static String formatDecimal(float value) {
        return new DecimalFormat("0.0").format(value);
    }
}
