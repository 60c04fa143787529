/*
 * Gathers every part of one weather update as mutable fields with getters and setters, each part
 * an object from this package. Each getter returns the stored object itself, so changing the
 * returned list or object changes this update. tempUnit is a byte that defaults to 0.
 */
package com.xiaomi.hm.health.bt.profile.weather;

import java.util.ArrayList;

/**
 * Everything sent to the band in one weather update: city, temperature unit, realtime weather,
 * seven-day forecast and wind/humidity. Absent parts stay null and are skipped.
 */
public class HMWeatherInfo {
    private String cityInfo;
    private byte tempUnit;
    private HMRealtimeWeatherInfo realtimeInfo;
    /**
     * The forecast list is stored as given. Nothing here limits its length or sorts it by date.
     */
    private ArrayList<HMForecastWeatherInfo> forecastInfo;
    private HMWindAndHumidityInfo windAndHumidityInfo;
    /**
     * aqiInfo and sunriseSunsetInfo also stay null until set, like the other parts.
     */
    private HMRealtimeAqi aqiInfo;
    private HMSunriseSunsetInfo sunriseSunsetInfo;

    public String getCityInfo() { return cityInfo; }
    public void setCityInfo(String cityInfo) { this.cityInfo = cityInfo; }
    public byte getTempUnit() { return tempUnit; }
    public void setTempUnit(byte tempUnit) { this.tempUnit = tempUnit; }
    public HMRealtimeWeatherInfo getRealtimeInfo() { return realtimeInfo; }
    public void setRealtimeInfo(HMRealtimeWeatherInfo realtimeInfo) { this.realtimeInfo = realtimeInfo; }
    public ArrayList<HMForecastWeatherInfo> getForecastInfo() { return forecastInfo; }
    public void setForecastInfo(ArrayList<HMForecastWeatherInfo> forecastInfo) { this.forecastInfo = forecastInfo; }
    public HMWindAndHumidityInfo getWindAndHumidityInfo() { return windAndHumidityInfo; }
    public void setWindAndHumidityInfo(HMWindAndHumidityInfo info) { this.windAndHumidityInfo = info; }
    public HMRealtimeAqi getAqiInfo() { return aqiInfo; }
    public void setAqiInfo(HMRealtimeAqi aqiInfo) { this.aqiInfo = aqiInfo; }
    public HMSunriseSunsetInfo getSunriseSunsetInfo() { return sunriseSunsetInfo; }
    public void setSunriseSunsetInfo(HMSunriseSunsetInfo info) { this.sunriseSunsetInfo = info; }
}
