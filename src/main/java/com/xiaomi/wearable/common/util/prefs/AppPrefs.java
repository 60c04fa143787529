/*
 * Singleton wrapper over Android SharedPreferences that the prefs classes here read and write
 * through. Package-private methods take a store name, and getPrefs resolves it to one of two
 * preference files; the public key-only methods pass PREF_NAME. Every read supplies a default for
 * a missing key, and every write uses a fresh editor for one key, committed with apply.
 */
package com.xiaomi.wearable.common.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xiaomi.wearable.app.WearableApplication;

public class AppPrefs {
    static final String START_PREF_NAME = "app_pref_start";
    static final String BLE_PREF_NAME = "app_pref_ble";
    private final String PREF_NAME = "app_pref";

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily and once, with thread safety from JVM class initialisation.
     */
    private static class InstanceHolder {
        private static final AppPrefs INSTANCE = new AppPrefs();
    }

    public static AppPrefs getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AppPrefs() {
    }

    /**
     * Like any SharedPreferences getter, this throws ClassCastException if the key holds a value
     * of another type.
     */
    float getFloat(String prefName, String key, float def) {
        return getPrefs(prefName).getFloat(key, def);
    }


    String getString(String prefName, String key, String def) {
        return getPrefs(prefName).getString(key, def);
    }

    int getInt(String prefName, String key, int def) {
        return getPrefs(prefName).getInt(key, def);
    }

    long getLong(String prefName, String key, long def) {
        return getPrefs(prefName).getLong(key, def);
    }




    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a
     * following read sees the new value.
     */
    void putFloat(String prefName, String key, float value) {
        SharedPreferences.Editor editor = getPrefs(prefName).edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    void putInt(String prefName, String key, int value) {
        SharedPreferences.Editor editor = getPrefs(prefName).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    void putLong(String prefName, String key, long value) {
        SharedPreferences.Editor editor = getPrefs(prefName).edit();
        editor.putLong(key, value);
        editor.apply();
    }


    String getString(String prefName, String key) {
        return getString(prefName, key, "");
    }

    boolean getBoolean(String prefName, String key) {
        return getBoolean(prefName, key, false);
    }

    boolean getBoolean(String prefName, String key, boolean def) {
        return getPrefs(prefName).getBoolean(key, def);
    }

    void putString(String prefName, String key, String value) {
        SharedPreferences.Editor editor = getPrefs(prefName).edit();
        editor.putString(key, value);
        editor.apply();
    }

    void putBoolean(String prefName, String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs(prefName).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }


    /**
     * Public getters default to false, -1 or an empty string, so a stored -1 cannot be told apart
     * from a missing key.
     */
    public boolean getBoolean(String key) {
        return getBoolean(PREF_NAME, key, false);
    }

    public float getFloat(String key) {
        return getFloat(PREF_NAME, key, -1f);
    }

    public void putFloat(String key, float value) {
        putFloat(PREF_NAME, key, value);
    }

    public int getInt(String key) {
        return getInt(PREF_NAME, key, -1);
    }


    public long getLong(String key) {
        return getLong(PREF_NAME, key, -1L);
    }

    // Every non-empty store name is backed by the BLE preferences file.
    public SharedPreferences getPrefs(String prefName) {
        // TextUtils.isEmpty treats null like an empty string, so a null name also selects the
        // PREF_NAME file; the application instance must exist before any call.
        return TextUtils.isEmpty(prefName) ? WearableApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE) : WearableApplication.getInstance().getSharedPreferences(BLE_PREF_NAME, Context.MODE_PRIVATE);
    }


    public String getString(String key) {
        return getString(PREF_NAME, key, "");
    }

    public void putBoolean(String key, boolean value) {
        putBoolean(PREF_NAME, key, value);
    }

    public void putInt(String key, int value) {
        putInt(PREF_NAME, key, value);
    }

    public void putLong(String key, long value) {
        putLong(PREF_NAME, key, value);
    }

    public void putString(String key, String value) {
        putString(PREF_NAME, key, value);
    }
}
