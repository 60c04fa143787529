/*
 * Holds one forecast day: a date fixed at construction, plus a publish time, two weather values, a
 * temperature range and a description, all set through setters. Nothing checks that the minimum is
 * below the maximum. Unset ints read 0 and unset objects read null, so an unset temperature cannot
 * be told from 0.
 */
package com.xiaomi.hm.health.bt.profile.weather;

import java.util.Calendar;

/**
 * One forecast day; the calendar dates it.
 */
public class HMForecastWeatherInfo {
    /**
     * The field is final, so the date cannot be replaced, but the Calendar object it holds stays
     * mutable.
     */
    private final Calendar calendar;
    private Calendar pubTime;
    private int weatherFrom;
    private int weatherTo;
    private int minTemperature;
    private int maxTemperature;
    private String weatherDescription;

    public HMForecastWeatherInfo(Calendar calendar) {
        this.calendar = calendar;
    }

    public Calendar getCalendar() { return calendar; }
    public Calendar getPubTime() { return pubTime; }
    public void setPubTime(Calendar pubTime) { this.pubTime = pubTime; }
    public int getWeatherFrom() { return weatherFrom; }
    public void setWeatherFrom(int weatherFrom) { this.weatherFrom = weatherFrom; }
    public int getWeatherTo() { return weatherTo; }
    public void setWeatherTo(int weatherTo) { this.weatherTo = weatherTo; }
    public int getMinTemperature() { return minTemperature; }
    public void setMinTemperature(int minTemperature) { this.minTemperature = minTemperature; }
    public int getMaxTemperature() { return maxTemperature; }
    public void setMaxTemperature(int maxTemperature) { this.maxTemperature = maxTemperature; }
    public String getWeatherDescription() { return weatherDescription; }
    public void setWeatherDescription(String weatherDescription) { this.weatherDescription = weatherDescription; }
}
