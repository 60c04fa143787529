package com.xiaomi.wearable.app.prefs;

import android.content.SharedPreferences;

import com.xiaomi.wearable.common.util.prefs.AppPrefs;

import app.prefs.UserInfoManager;

public class ScopedPrefs {
    // cached user id, used as the prefix of the preference file names
    private String prefix;

    /**
     * Name of the unscoped preference file: the user id with no suffix.
     */
    String resolvePrefix() {
        return getPrefix();
    }

    SharedPreferences readPrefs(final String prefs) {
        return AppPrefs.getInstance().getPrefs(prefs);
    }

    SharedPreferences.Editor editPrefs(final String prefs) {
        return AppPrefs.getInstance().getPrefs(prefs).edit();
    }

    /**
     * User "42" and key "sync" give "42_sync".
     */
    String prefixedKey(final String key) {
        return getPrefix() + "_" + key;
    }

    /**
     * Looked up on every call so that the prefix follows the currently signed-in user.
     */
    protected String getPrefix() {
        final String current = UserInfoManager.getInstance().getUserId();
        if (prefix == null || !prefix.equals(current)) {
            prefix = current;
        }
        return prefix;
    }
}
