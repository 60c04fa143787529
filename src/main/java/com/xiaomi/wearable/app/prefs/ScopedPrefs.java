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
     * Resolved on first use and then kept; only a null result is looked up again on the next call.
     */
    protected String getPrefix() {
        if (prefix == null) {
            prefix = UserInfoManager.getInstance().getUserId();
        }
        return prefix;
    }
}
