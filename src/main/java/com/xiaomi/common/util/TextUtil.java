/*
 * join delegates to String.join, so a null part is written as the text "null".
 */
package com.xiaomi.common.util;

/**
 * String helpers.
 */
public class TextUtil {

    public static String join(String[] parts, String separator) {
        return String.join(separator, parts);
    }
}
