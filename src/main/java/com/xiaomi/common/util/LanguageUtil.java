/*
 * Reads the JVM default locale on each call, so a locale change shows on the next call.
 */
package com.xiaomi.common.util;

import java.util.Locale;

/**
 * The phone's current language.
 */
public class LanguageUtil {

    /** Language and country of the default locale, e.g. "en_US". */
    public static String getLanguage() {
        return Locale.getDefault().toString();
    }
}
