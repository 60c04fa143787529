/*
 * Holds a device language as an integer code from the LANG_ constants, with an optional string
 * form in mLang. Static helpers turn a java.util.Locale into a language tag. The integer and the
 * string are set independently, and nothing here keeps them consistent.
 */
package com.xiaomi.hm.health.bt.model;

import java.util.Locale;

public class HMLanguage {
    public static final int LANG_SIMPLE_CHINESE = 0;
    public static final int LANG_TRADITIONAL_CHINESE = 1;
    public static final int LANG_ENGLISH = 2;
    public static final int LANG_SPAINISH = 3;
    public static final int LANG_RUSSIA = 4;
    public static final int LANG_KO = 5;
    public static final int LANG_FR = 6; // French
    public static final int LANG_DE = 7; // German

    public static final int LANG_IN = 8;
    public static final int LANG_PL = 9;
    public static final int LANG_IT = 10;
    public static final int LANG_JA = 11;

    public static final int LANG_TH = 12; // Thai
    public static final int LANG_AR = 13; // Arabic
    public static final int LANG_VI = 14; // VI Vietnamese
    public static final int LANG_PT = 15; // Portuguese
    public static final int LANG_NL = 16;
    public static final int LANG_TR = 17;
    public static final int LANG_UK = 18;
    public static final int LANG_HE = 19; // Hebrew
    public static final int LANG_PT_BR = 20; // Portuguese (Brazil)
    public static final int LANG_RO = 21;
    public static final int LANG_CS = 22; // Czech
    public static final int LANG_EL = 23;

    /**
     * Defaults to 0, which is LANG_SIMPLE_CHINESE.
     */
    public int language = 0;
    public String mLang = null;

    public HMLanguage(int mLanguage) {
        language = mLanguage;
    }

    /**
     * Locale.getLanguage can report the legacy ISO 639 codes iw, in and ji; ignoring case, these
     * become he, id and yi, and any other code is returned unchanged.
     */
    public static String getLanguageCode(Locale locale) {
        String language = locale.getLanguage();
        if(language.equalsIgnoreCase("IW")) {
            return "he";
        }
        if(language.equalsIgnoreCase("IN")) {
            return "id";
        }
        if(language.equalsIgnoreCase("JI")) {
            return "yi";
        }
        return language;
    }

    public static String getLanguageStr(Locale locale) {
        StringBuilder sb = new StringBuilder();
        // Joins the code and the country with an underscore, so a Hebrew locale for Israel gives
        // he_IL, and a locale with no country still ends in a bare underscore, as in en_.
        sb.append(getLanguageCode(locale)).append("_").append(locale.getCountry());
        return sb.toString();
    }

    public String getLang() {
        return mLang;
    }

    public int getLanguage() {
        return language;
    }

    public void setLang(String mLang) {
        this.mLang = mLang;
    }

    public void setLanguage(int mLanguage) {
        language = mLanguage;
    }


    @Override
    public String toString() {
        return "HMLanguage{" +
                "language=" + language +
                ","+ "mLang=" + mLang + "}";
    }
}
