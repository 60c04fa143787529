/*
 * Singleton for app-start settings: shortcut time, items and dirty flag, development environment,
 * region and locale country, each stored under AppPrefs.START_PREF_NAME. Push-notify status and
 * weekly-report auth use the key-only AppPrefs methods instead, which pass PREF_NAME and read -1
 * when unset.
 */
package com.xiaomi.wearable.common.util.prefs;

import java.util.Locale;

public class StartSharePrefConfig {

    private static class InstanceHolder {
        private static final StartSharePrefConfig INSTANCE = new StartSharePrefConfig();
    }

    public static StartSharePrefConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    static final String PUSH_NOTIFY_STATUS_KEY = "push_notify_status";
    static final String WEEKLY_REPORT_AUTH_KEY = "app_weekly_report_auth";
    private static final String DEV_ENVIRONMENT_KEY = "key_dev_environment";
    private static final String CURRENT_REGION_KEY = "key_current_region";
    private static final String LOCALE_COUNTRY_KEY = "key_locale_country";
    static final String SHORTCUT_UPDATE_TIME_KEY = "shortcut_update_time";
    static final String SHORTCUT_ITEMS_KEY = "shortcut_items";
    static final String SHORTCUT_DIRTY_KEY = "shortcut_dirty";

    /**
     * Defaults to 0 rather than the -1 of the key-only getters, so a never-set time reads as 0.
     */
    public long getShortcutUpdateTime() {
        return AppPrefs.getInstance().getLong(AppPrefs.START_PREF_NAME, SHORTCUT_UPDATE_TIME_KEY, 0);
    }

    public void setPushNotifyStatus(int status) {
        AppPrefs.getInstance().putInt(PUSH_NOTIFY_STATUS_KEY, status);
    }

    public void setShortcutUpdateTime(long shortcutUpdateTime) {
        AppPrefs.getInstance().putLong(AppPrefs.START_PREF_NAME, SHORTCUT_UPDATE_TIME_KEY, shortcutUpdateTime);
    }

    /**
     * The boxed argument is unboxed for putBoolean, so passing null throws NullPointerException.
     */
    public void setShortcutDirty(Boolean shortcutDirty) {
        AppPrefs.getInstance().putBoolean(AppPrefs.START_PREF_NAME, SHORTCUT_DIRTY_KEY, shortcutDirty);
    }

    public void setDevEnvironment(String environment) {
        AppPrefs.getInstance().putString(AppPrefs.START_PREF_NAME, DEV_ENVIRONMENT_KEY, environment);
    }

    public String getDevEnvironment() {
        // An unset environment reads as "production".
        return AppPrefs.getInstance().getString(AppPrefs.START_PREF_NAME, DEV_ENVIRONMENT_KEY, "production");
    }

    public void setWeeklyReportAuth(int auth) {
        AppPrefs.getInstance().putInt(WEEKLY_REPORT_AUTH_KEY, auth);
    }

    public void setCurrentRegion(String currentRegion) {
        AppPrefs.getInstance().putString(AppPrefs.START_PREF_NAME, CURRENT_REGION_KEY, currentRegion);
    }

    public String getCurrentRegion() {
        // Passing null as the default makes this return null until a region is set, unlike the
        // other string getters here.
        return AppPrefs.getInstance().getString(AppPrefs.START_PREF_NAME, CURRENT_REGION_KEY, null);
    }

    public void setLocaleCountry(String country) {
        AppPrefs.getInstance().putString(AppPrefs.START_PREF_NAME, LOCALE_COUNTRY_KEY, country);
    }

    public String getLocaleCountry() {
        // The default is evaluated on every read, so until a country is stored the result follows
        // the device's current default locale, which can be an empty string.
        return AppPrefs.getInstance().getString(AppPrefs.START_PREF_NAME, LOCALE_COUNTRY_KEY, Locale.getDefault().getCountry());
    }

    public void setShortcutItems(String shortcutItems) {
        AppPrefs.getInstance().putString(AppPrefs.START_PREF_NAME, SHORTCUT_ITEMS_KEY, shortcutItems);
    }

    /**
     * Returns -1 until setPushNotifyStatus has stored a value.
     */
    public int getPushNotifyStatus() {
        return AppPrefs.getInstance().getInt(PUSH_NOTIFY_STATUS_KEY);
    }

    public boolean isShortcutDirty() {
        return AppPrefs.getInstance().getBoolean(AppPrefs.START_PREF_NAME, SHORTCUT_DIRTY_KEY);
    }

    public String getShortcutItems() {
        return AppPrefs.getInstance().getString(AppPrefs.START_PREF_NAME, SHORTCUT_ITEMS_KEY);
    }

    public int getWeeklyReportAuth() {
        return AppPrefs.getInstance().getInt(WEEKLY_REPORT_AUTH_KEY);
    }

}
