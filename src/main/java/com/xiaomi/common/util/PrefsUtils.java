/*
 * Typed get and put helpers over one private SharedPreferences file named "app", which a holder
 * class opens lazily on the first getPrefs call.
 */
package com.xiaomi.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {
    private static final String PREFS_NAME = "app";

    public static SharedPreferences getPrefs() {
        return PrefsHolder.prefs;
    }

    public static String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // failed write is not reported.
        getPrefs().edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    private static final class PrefsHolder {
        /**
         * Built during holder class initialization, so AppUtils.init must run first; otherwise the
         * exception from getApplication fails the class load with ExceptionInInitializerError, and
         * later calls get NoClassDefFoundError.
         */
        private static final SharedPreferences prefs = AppUtils.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

}
