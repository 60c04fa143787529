/*
 * Singleton store for Bluetooth-device settings that writes through BasePrefs to the BLE_PREF_NAME
 * store. Most entries are per device: the key constant is joined with
 * CommonUtils.prefixWithDash(mac), and clearForAccount removes every key with that suffix in one
 * pass. The stock host, stock token and weather location are global keys with no mac. The OTA
 * marker uses its own key form: the constant, "+" and the raw mac.
 */
package com.xiaomi.wearable.common.util.prefs;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.xiaomi.wearable.common.util.CommonUtils;

import java.util.Map;
import java.util.Set;

public class BlePrefs extends BasePrefs {

    private static class InstanceHolder {
        private static final BlePrefs INSTANCE = new BlePrefs();
    }

    public static BlePrefs getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final String SYNC_NOTIFICATION_KEY = "key_sync_notification";
    private static final String NOTIFICATION_ONLY_SCREEN_LOCK_KEY = "key_sync_notification_only_screen_lock";
    private static final String SYNC_CALENDAR_KEY = "key_sync_calendar";
    private static final String SYNC_WEATHER_KEY = "key_sync_weather";
    private static final String NOTIFICATION_ENABLE_LIST_KEY = "key_notification_enable_list";
    private static final String SHOW_NOTIFICATION_TIP_KEY = "key_show_notification_tip";
    private static final String SHOW_NOTIFICATION_ITEM_OPEN_ALERT_KEY = "key_show_notification_item_open_alert";
    private static final String SYNC_WEATHER_LOCATION_KEY = "key_sync_weather_location_key";
    private static final String SYNC_STOCK_HOST_KEY = "key_sync_stock_host_key";
    private static final String SYNC_STOCK_TOKEN_KEY = "key_sync_stock_token_key";
    private static final String OTA_UPGRADED_WITH_VERSION_KEY = "key_ota_upgraded_with_version";
    private static final String IN_CALL_NOTIFY_CONFIG_KEY = "key_in_call_notify_config";


    /**
     * Rebuilds the "version|emmcVersion" string that setOtaUpgradedWithVersion stores and compares
     * it with the saved value. After storing "2.1" and "7" the value is "2.1|7", so only that pair
     * returns true. An unset key reads as an empty string and gives false; the result is a boxed
     * Boolean but is never null.
     */
    public Boolean isOtaUpgradedWithVersion(String mac, String version, String emmcVersion) {
        String value = getString(OTA_UPGRADED_WITH_VERSION_KEY + "+" + mac);
        return (version + "|" + emmcVersion).equals(value);
    }


    @Override
    protected String getPrefName() {
        return AppPrefs.BLE_PREF_NAME;
    }

    public String getStockHost() {
        return getString(SYNC_STOCK_HOST_KEY);
    }

    public void setInCallNotifyConfig(@NonNull String mac, String config) {
        putString(IN_CALL_NOTIFY_CONFIG_KEY + CommonUtils.prefixWithDash(mac), config);
    }

    /**
     * Each mac keeps only the latest pair; writing a new pair overwrites the previous one.
     */
    public void setOtaUpgradedWithVersion(String mac, String version, String emmcVersion) {
        putString(OTA_UPGRADED_WITH_VERSION_KEY + "+" + mac, version + "|" + emmcVersion);
    }

    public String getStockToken() {
        return getString(SYNC_STOCK_TOKEN_KEY);
    }


    public void setNotificationEnableList(@NonNull String mac, String config) {
        putString(NOTIFICATION_ENABLE_LIST_KEY + CommonUtils.prefixWithDash(mac), config);
    }


    public void setSyncCalendar(@NonNull String mac, boolean sync) {
        putBoolean(SYNC_CALENDAR_KEY + CommonUtils.prefixWithDash(mac), sync);
    }

    public String getWeatherLocation() {
        return getString(SYNC_WEATHER_LOCATION_KEY);
    }


    public void setSyncNotification(@NonNull String mac, boolean sync) {
        putBoolean(SYNC_NOTIFICATION_KEY + CommonUtils.prefixWithDash(mac), sync);
    }


    public void setSyncWeather(@NonNull String mac, boolean sync) {
        putBoolean(SYNC_WEATHER_KEY + CommonUtils.prefixWithDash(mac), sync);
    }



    public void setNotificationOnlyScreenLock(@NonNull String mac, boolean screenLock) {
        putBoolean(NOTIFICATION_ONLY_SCREEN_LOCK_KEY + CommonUtils.prefixWithDash(mac), screenLock);
    }


    public String getInCallNotifyConfig(@NonNull String mac) {
        return getString(IN_CALL_NOTIFY_CONFIG_KEY + CommonUtils.prefixWithDash(mac));
    }

    public String getNotificationEnableList(@NonNull String mac) {
        return getString(NOTIFICATION_ENABLE_LIST_KEY + CommonUtils.prefixWithDash(mac));
    }



    /**
     * This method and disableNotificationTip only write false, and no method here sets those flags
     * back to true; deleting the key through clearForAccount brings back the true default.
     */
    public void disableNotificationItemAlert(@NonNull String mac) {
        putBoolean(SHOW_NOTIFICATION_ITEM_OPEN_ALERT_KEY + CommonUtils.prefixWithDash(mac), false);
    }


    /**
     * Read defaults differ by flag: calendar sync, weather sync, the notification tip and the
     * item-open alert default to true, while notification sync and screen-lock-only default to
     * false.
     */
    public boolean isSyncCalendar(@NonNull String mac) {
        return getBoolean(SYNC_CALENDAR_KEY + CommonUtils.prefixWithDash(mac), true);
    }

    public boolean isSyncNotification(@NonNull String mac) {
        return getBoolean(SYNC_NOTIFICATION_KEY + CommonUtils.prefixWithDash(mac));
    }

    public boolean isSyncWeather(@NonNull String mac) {
        return getBoolean(SYNC_WEATHER_KEY + CommonUtils.prefixWithDash(mac), true);
    }


    public boolean isNotificationItemOpenAlert(@NonNull String mac) {
        return getBoolean(SHOW_NOTIFICATION_ITEM_OPEN_ALERT_KEY + CommonUtils.prefixWithDash(mac), true);
    }

    public boolean isShowNotificationTip(@NonNull String mac) {
        return getBoolean(SHOW_NOTIFICATION_TIP_KEY + CommonUtils.prefixWithDash(mac), true);
    }

    public boolean isNotificationOnlyScreenLock(@NonNull String mac) {
        return getBoolean(NOTIFICATION_ONLY_SCREEN_LOCK_KEY + CommonUtils.prefixWithDash(mac), false);
    }

    @SuppressLint("CommitPrefEdits")
    public void clearForAccount(@NonNull String mac) {
        // Passes the same store name that getPrefName returns, so it sees the keys the per-device
        // accessors wrote.
        SharedPreferences sp = AppPrefs.getInstance().getPrefs(AppPrefs.BLE_PREF_NAME);
        SharedPreferences.Editor editor = sp.edit();
        Map<String, ?> map = sp.getAll();
        Set<? extends Map.Entry<String, ?>> entrySet = map.entrySet();
        for (Map.Entry<String, ?> entry : entrySet) {
            String key = entry.getKey();
            // Matching is by suffix, so any key whose name ends with the mac's suffix is removed,
            // whether it is per-device or not. Keys are read from getAll, and removals go through
            // the separate editor.
            if (key != null && key.endsWith(CommonUtils.prefixWithDash(mac))) {
                editor.remove(key);
                // apply runs after each removal and commits every removal queued on the editor so
                // far, so the last call leaves all matches removed.
                editor.apply();
            }
        }
    }

    public void disableNotificationTip(@NonNull String mac) {
        putBoolean(SHOW_NOTIFICATION_TIP_KEY + CommonUtils.prefixWithDash(mac), false);
    }


    public void setStockHost(String stockHost) {
        putString(SYNC_STOCK_HOST_KEY, stockHost);
    }

    public void setStockToken(String stockToken) {
        putString(SYNC_STOCK_TOKEN_KEY, stockToken);
    }

    public void setWeatherLocation(String location) {
        putString(SYNC_WEATHER_LOCATION_KEY, location);
    }
}
