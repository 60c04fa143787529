/*
 * Holds the current weather as mutable fields: a publish time, a weather value, a temperature, uvi
 * and a description. Each has a plain getter and setter. Ints read 0 until set, and the Calendar
 * and text read null. The accessors are spelled getTemprature and setTemprature and must be called
 * as written.
 */
package com.xiaomi.hm.health.bt.profile.weather;

import java.util.Calendar;

public class HMRealtimeWeatherInfo {
    private Calendar pubTime;
    private int weather;
    private int temprature;
    private int uvi;
    private String weatherDescription;

    public Calendar getPubTime() { return pubTime; }
    public void setPubTime(Calendar pubTime) { this.pubTime = pubTime; }
    public int getWeather() { return weather; }
    public void setWeather(int weather) { this.weather = weather; }
    public int getTemprature() { return temprature; }
    public void setTemprature(int temprature) { this.temprature = temprature; }
    public int getUvi() { return uvi; }
    public void setUvi(int uvi) { this.uvi = uvi; }
    public String getWeatherDescription() { return weatherDescription; }
    public void setWeatherDescription(String weatherDescription) { this.weatherDescription = weatherDescription; }
}
