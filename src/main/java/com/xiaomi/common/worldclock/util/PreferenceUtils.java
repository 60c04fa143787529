/*
 * Reads and writes single values in a named SharedPreferences file, picking the typed getter or
 * editor call from the runtime class of the value passed in. Both methods share one cached
 * SharedPreferences and its file name as static state and reopen the file only when a different
 * name is asked for, so alternating between two names reloads the handle on every switch.
 */
package com.xiaomi.common.worldclock.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PreferenceUtils {

    private static final String TAG = "SharedPreferencesUtils";

    private static SharedPreferences preferences;

    /**
     * Compared only once preferences is non-null, so the first call opens the requested file
     * whatever this starts as.
     */
    private static String preferencesName = "badPath";//default path is not exist

    public static Object get(Context context, String name, String key, Object defAvlue) {
        if (preferences == null || !preferencesName.equals(name)) {
            preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            preferencesName = name;
        }
        Object value = null;
        // The default's class picks the getter, so a default of 0 reads an int; a stored value of
        // another type makes SharedPreferences throw ClassCastException.
        if (defAvlue instanceof String) {
            value = preferences.getString(key, (String) defAvlue);
        } else if (defAvlue instanceof Integer) {
            value = preferences.getInt(key, (int) defAvlue);
        } else if (defAvlue instanceof Boolean) {
            value = preferences.getBoolean(key, (boolean) defAvlue);
        } else if (defAvlue instanceof Float) {
            value = preferences.getFloat(key, (float) defAvlue);
        } else if (defAvlue instanceof Long) {
            value = preferences.getLong(key, (long) defAvlue);
        }
        // Null when the default is null or of an unhandled type such as Double.
        return value;
    }

    public static void put(Context context, String name, String key, Object defValue) {
        if (preferences == null || !preferencesName.equals(name)) {
            preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            preferencesName = name;
        }
        SharedPreferences.Editor editor = preferences.edit();
        if (defValue instanceof String) {
            editor.putString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            editor.putInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            editor.putBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            editor.putFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            editor.putLong(key, (Long) defValue);
        } else {
            Log.d(TAG, "put unkown object type " + (defValue == null ? null : defValue.getClass()) + " @key " + key);
            return;
        }
        // apply() updates memory at once and writes to disk asynchronously, without reporting
        // failure.
        editor.apply();
    }
}
