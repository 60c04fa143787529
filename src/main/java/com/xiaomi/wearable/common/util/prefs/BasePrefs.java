/*
 * Base for typed preference stores: each subclass names its store through getPrefName, and every
 * protected accessor forwards that name and the key to the package-private AppPrefs methods. It
 * also keeps four per-device last-sync timestamps, for weather, calendar, stock and pressure. Each
 * is stored under its constant key joined with CommonUtils.prefixWithDash of the device's mac, so
 * each mac gets its own entry.
 */
package com.xiaomi.wearable.common.util.prefs;

import androidx.annotation.NonNull;

import com.xiaomi.wearable.common.util.CommonUtils;

public abstract class BasePrefs {
    private static final String WEATHER_LAST_TIME_KEY = "key_sync_weather_last_time";
    private static final String CALENDAR_LAST_TIME_KEY = "key_sync_calendar_last_time";
    private static final String STOCK_LAST_TIME_KEY = "key_sync_stock_last_time";
    private static final String PRESSURE_LAST_TIME_KEY = "key_sync_pressure_last_time";

    protected abstract String getPrefName();

    protected void putLong(String key, long value) {
        AppPrefs.getInstance().putLong(getPrefName(), key, value);
    }

    protected void putString(String key, String value) {
        AppPrefs.getInstance().putString(getPrefName(), key, value);
    }

    /**
     * Boolean reads default to false unless the caller supplies def; strings default to empty, and
     * floats and ints to -1.
     */
    protected boolean getBoolean(String key) {
        return AppPrefs.getInstance().getBoolean(getPrefName(), key, false);
    }

    protected boolean getBoolean(String key, boolean def) {
        return AppPrefs.getInstance().getBoolean(getPrefName(), key, def);
    }


    protected float getFloat(String key) {
        return AppPrefs.getInstance().getFloat(getPrefName(), key, -1f);
    }

    /**
     * Setter and getter build the same key expression, so both must change together or stored
     * times stop being found.
     */
    public void setCalendarLastTime(@NonNull String mac, long lastTime) {
        putLong(CALENDAR_LAST_TIME_KEY + CommonUtils.prefixWithDash(mac), lastTime);
    }

    protected void putBoolean(String key, boolean value) {
        AppPrefs.getInstance().putBoolean(getPrefName(), key, value);
    }

    protected int getInt(String key) {
        return AppPrefs.getInstance().getInt(getPrefName(), key, -1);
    }

    public void setPressureLastTime(@NonNull String mac, long lastTime) {
        putLong(PRESSURE_LAST_TIME_KEY + CommonUtils.prefixWithDash(mac), lastTime);
    }


    protected void putFloat(String key, float value) {
        AppPrefs.getInstance().putFloat(getPrefName(), key, value);
    }

    public void setStockLastTime(@NonNull String mac, long lastTime) {
        putLong(STOCK_LAST_TIME_KEY + CommonUtils.prefixWithDash(mac), lastTime);
    }

    protected void putInt(String key, int value) {
        AppPrefs.getInstance().putInt(getPrefName(), key, value);
    }

    public void setWeatherLastTime(@NonNull String mac, long lastTime) {
        putLong(WEATHER_LAST_TIME_KEY + CommonUtils.prefixWithDash(mac), lastTime);
    }


    /**
     * Missing keys read as -1, so each get*LastTime method returns -1 for a mac with no stored
     * time, and 0 only if 0 was written.
     */
    protected long getLong(String key) {
        return AppPrefs.getInstance().getLong(getPrefName(), key, -1L);
    }

    public long getCalendarLastTime(@NonNull String mac) {
        return getLong(CALENDAR_LAST_TIME_KEY + CommonUtils.prefixWithDash(mac));
    }




    protected String getString(String key) {
        return AppPrefs.getInstance().getString(getPrefName(), key, "");
    }

    public long getPressureLastTime(@NonNull String mac) {
        return getLong(PRESSURE_LAST_TIME_KEY + CommonUtils.prefixWithDash(mac));
    }

    public long getStockLastTime(@NonNull String mac) {
        return getLong(STOCK_LAST_TIME_KEY + CommonUtils.prefixWithDash(mac));
    }

    public long getWeatherLastTime(@NonNull String mac) {
        return getLong(WEATHER_LAST_TIME_KEY + CommonUtils.prefixWithDash(mac));
    }
}
