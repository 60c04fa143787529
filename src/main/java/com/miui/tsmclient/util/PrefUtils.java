/*
 * Typed get and put helpers over one private SharedPreferences file named tsmclient; each call
 * looks the file up again, which Android serves from its per-name cache. Writes use apply, so the
 * in-memory value changes at once and the disk write happens in the background with no result
 * reported.
 */
package com.miui.tsmclient.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The card client's preferences.
 */
public class PrefUtils {
    public static final String PREF_NAME = "tsmclient";
    /**
     * Key under which the last user name is stored.
     */
    public static final String PREF_KEY_LAST_USER_NAME = "last_user_name";

    private PrefUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
