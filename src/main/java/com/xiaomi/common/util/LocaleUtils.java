/*
 * Builds lowercase locale tags and names from the default Locale.
 */
package com.xiaomi.common.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Locale;

public class LocaleUtils {

    /**
     * 语言，国家（国家不一定有）
     * <p>简体会拼接为zh_cn</p>
     *
     * @return zh_cn, zh_tw, en_us, fr_fr
     */
    @NonNull
    public static String getLocaleTag() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // An empty language falls back to "en"; with no country only the language is returned,
        // e.g. "fr", otherwise both are joined by an underscore, e.g. zh-CN gives "zh_cn".
        if (TextUtils.isEmpty(language)) {
            return "en";
        }
        String country = locale.getCountry();
        if (TextUtils.isEmpty(country)) {
            return language.toLowerCase();
        }
        return language.toLowerCase() + "_" + country.toLowerCase();
    }

    /**
     * @return Taiwan US China
     */
    @NonNull
    public static String getCountryName() {
        // Returns an empty string when the default locale has no country.
        return Locale.getDefault().getDisplayCountry(Locale.ENGLISH);
    }

    /**
     * 英语时返回完整的语言标签（如 en_us），其他语言返回 en
     */
    public static String getLanguageOrEnglish() {
        String result = getLocaleTag();
        return !result.startsWith("en") ? "en" : result;
    }
}
