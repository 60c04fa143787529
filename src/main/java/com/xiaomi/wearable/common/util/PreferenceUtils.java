/*
 * Gives the app one object for reading and writing typed settings, with each call fetching the
 * preferences from AppPrefs and touching one key. Getters fall back to false, -1 or an empty
 * string when the key is absent. Every put goes through apply, so a later read in the same process
 * sees the new value before it reaches disk.
 */
package com.xiaomi.wearable.common.util;

import android.content.SharedPreferences;

import com.xiaomi.wearable.common.util.prefs.AppPrefs;

/**
 * The app-wide key/value settings, kept in the same store as the public methods of
 * {@link AppPrefs}. Every write is applied at once in memory and saved later.
 */
public final class PreferenceUtils {

    private static final PreferenceUtils INSTANCE = new PreferenceUtils();

    private PreferenceUtils() {
    }

    public static PreferenceUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // The store is looked up on every call rather than held, so this singleton carries no
        // state of its own.
        return AppPrefs.getInstance().getPrefs(null);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public int getInt(String key) {
        // -1 stands for an absent key, so a stored -1 cannot be told apart from no value.
        return getInt(key, -1);
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
