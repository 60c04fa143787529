/*
 * Holds a single instance and a static factory that returns a fresh WeatherSetting with sync
 * switched on.
 */
package com.xiaomi.wearable.mine.set;

import com.xiaomi.wearable.app.setting.settingitem.WeatherSetting;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class WeatherSettingFactory {
    public static final WeatherSettingFactory INSTANCE = new WeatherSettingFactory();
    @JvmStatic
    @NotNull
    public static final WeatherSetting createDefaultWeatherSetting() {
        // Each call builds a new object, so one caller's changes never reach another's setting.
        WeatherSetting weatherSetting = new WeatherSetting();
        weatherSetting.setSyncOpen(true);
        return weatherSetting;
    }

    /**
     * The private constructor leaves INSTANCE as the only instance.
     */
    private WeatherSettingFactory() {
    }

}
