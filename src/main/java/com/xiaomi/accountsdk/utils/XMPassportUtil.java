/*
 * Turns a Locale into the form language_COUNTRY, dropping any variant or script, and maps null to
 * null; an English locale with no country gives "en".
 */
package com.xiaomi.accountsdk.utils;

import java.util.Locale;

public class XMPassportUtil {
    private XMPassportUtil() {
    }

    /**
     * language_COUNTRY, e.g. "zh_CN"; the language alone when the locale has no country.
     */
    public static String localeToString(Locale locale) {
        if (locale == null) {
            return null;
        }
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + country;
    }
}
