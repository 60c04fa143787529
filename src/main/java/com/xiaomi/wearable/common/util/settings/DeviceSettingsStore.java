/*
 * Stores each device's two switches as booleans in a private preferences file, using one key per
 * switch and device formed by appending the device id to a fixed prefix. Reads default to true, so
 * a device that was never written reads as enabled.
 */
package com.xiaomi.wearable.common.util.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.common.util.AppUtils;

/**
 * Keeps the per-device switches in the app's preferences; both are on until the user turns them
 * off.
 */
public final class DeviceSettingsStore implements DeviceSettings {

    private static final String PREF_NAME = "device_settings";
    /**
     * The trailing dash separates the prefix from the id, so device "abc" gets the key
     * "auto_sync-abc".
     */
    private static final String AUTO_SYNC_KEY = "auto_sync-";
    private static final String AUTO_CONNECT_KEY = "auto_connect-";

    private static final DeviceSettingsStore INSTANCE = new DeviceSettingsStore();

    private DeviceSettingsStore() {
    }

    public static DeviceSettingsStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // The file is fetched through the application object on each call, so no caller's context
        // is needed or held.
        return AppUtils.getApplication().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void setAutoSync(String did, boolean enabled) {
        prefs().edit().putBoolean(AUTO_SYNC_KEY + did, enabled).apply();
    }

    @Override
    public void setAutoConnect(String did, boolean auto) {
        prefs().edit().putBoolean(AUTO_CONNECT_KEY + did, auto).apply();
    }

    @Override
    public boolean isAutoConnect(String did) {
        return prefs().getBoolean(AUTO_CONNECT_KEY + did, true);
    }

    @Override
    public boolean isFeatureEnabled(String did) {
        // isFeatureEnabled reads the auto-sync key, the same key setAutoSync writes.
        return prefs().getBoolean(AUTO_SYNC_KEY + did, true);
    }
}
