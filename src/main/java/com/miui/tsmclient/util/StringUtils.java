/*
 * Null-tolerant string checks and conversions: length checks, re-formatting a date between two
 * SimpleDateFormat patterns, and float to short decimal text.
 */
package com.miui.tsmclient.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class StringUtils {
    private StringUtils() {
    }

    public static boolean checkLength(String content, int length) {
        // null fails every length check; the range form includes both ends, so min 2 and max 4
        // accept lengths 2, 3 and 4.
        return content != null && content.length() == length;
    }

    public static boolean checkLength(String content, int min, int max) {
        return content != null && content.length() >= min && content.length() <= max;
    }

    /** Reformats a date string; the input comes back unchanged when it doesn't parse. */
    public static String formatDateFromString(String date, String fromPattern, String toPattern) {
        if (date == null) {
            return null;
        }
        try {
            // Both patterns use the default locale, so month or day names follow the device
            // language.
            return new SimpleDateFormat(toPattern, Locale.getDefault())
                    .format(new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /** Two decimals, trailing zeros dropped (12.5, 3, 0.01). */
    public static String covertFloatToString(float value) {
        // Rounding uses DecimalFormat's default half-even mode.
        return new DecimalFormat("0.##").format(value);
    }
}
