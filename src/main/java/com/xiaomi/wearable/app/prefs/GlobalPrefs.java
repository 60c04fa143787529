/*
 * Reads and writes typed values in one preference file per signed-in user, named by the user ID
 * that ScopedPrefs resolves on each call. User "42" uses file "42", so values set under one
 * account are not seen after switching to another.
 */
package com.xiaomi.wearable.app.prefs;

public class GlobalPrefs extends ScopedPrefs {

    private static class InstanceHolder {
        private static final GlobalPrefs INSTANCE = new GlobalPrefs();
    }

    public static GlobalPrefs getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private GlobalPrefs() {
    }

    public int getInt(String key, int defValue) {
        return readPrefs(resolvePrefix()).getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return readPrefs(resolvePrefix()).getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return readPrefs(resolvePrefix()).getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return readPrefs(resolvePrefix()).getBoolean(key, defValue);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a
     * following get already sees the new value.
     */
    public void putInt(String key, int newValue) {
        editPrefs(resolvePrefix()).putInt(key, newValue).apply();
    }

    public void putLong(String key, long newValue) {
        editPrefs(resolvePrefix()).putLong(key, newValue).apply();
    }

    public void putString(String key, String newValue) {
        editPrefs(resolvePrefix()).putString(key, newValue).apply();
    }

    public void putBoolean(String key, boolean newValue) {
        editPrefs(resolvePrefix()).putBoolean(key, newValue).apply();
    }
}
