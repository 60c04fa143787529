/*
 * Formats an int with the default locale's integer format; for example, 1234567 becomes 1,234,567
 * under an English locale.
 */
package com.xiaomi.common.util;

import java.text.NumberFormat;

/**
 * Whole numbers as the user's locale writes them, with its grouping separators.
 */
public final class NumberFormatUtil {

    private NumberFormatUtil() {
    }

    public static String format(int value) {
        return NumberFormat.getIntegerInstance().format(value);
    }
}
