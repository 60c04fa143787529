/*
 * Stores typed values in per-user, per-scope preference files. prefixedKey maps each scope to a
 * file named "<userId>_<scope>", so user "42" with scope "sport" uses file "42_sport". Objects are
 * kept as Gson JSON strings in the same files.
 */
package com.xiaomi.wearable.app.prefs;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class ScopedPrefsStore extends ScopedPrefs {

    private static class InstanceHolder {
        private static final ScopedPrefsStore INSTANCE = new ScopedPrefsStore();
    }

    private ScopedPrefsStore() {
    }

    public static ScopedPrefsStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public int getInt(String scope, String key, int defValue) {
        return readPrefs(prefixedKey(scope)).getInt(key, defValue);
    }

    public long getLong(String scope, String key, long defValue) {
        return readPrefs(prefixedKey(scope)).getLong(key, defValue);
    }

    /**
     * An absent key reads as the empty default and yields null without touching Gson. Otherwise
     * the stored JSON is parsed into cls.
     */
    public Object getObject(String scope, String key, Class cls) {
        String json = getString(scope, key, "");
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, (Type) cls);
        }
        return null;
    }

    public String getString(String scope, String key, String defValue) {
        return readPrefs(prefixedKey(scope)).getString(key, defValue);
    }

    /**
     * Serialized to a JSON string and stored with putString, which getObject with the same scope
     * and key reads back.
     */
    public void putObject(String scope, String key, Object o) {
        putString(scope, key, new Gson().toJson(o));
    }

    public boolean getBoolean(String scope, String key, boolean defValue) {
        return readPrefs(prefixedKey(scope)).getBoolean(key, defValue);
    }

    public void putInt(String scope, String key, int newValue) {
        editPrefs(prefixedKey(scope)).putInt(key, newValue).apply();
    }

    public void putLong(String scope, String key, long newValue) {
        editPrefs(prefixedKey(scope)).putLong(key, newValue).apply();
    }

    public void putString(String scope, String key, String newValue) {
        editPrefs(prefixedKey(scope)).putString(key, newValue).apply();
    }

    public void putBoolean(String scope, String key, boolean newValue) {
        editPrefs(prefixedKey(scope)).putBoolean(key, newValue).apply();
    }
}
