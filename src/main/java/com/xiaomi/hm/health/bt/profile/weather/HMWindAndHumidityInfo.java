/*
 * Holds two texts fixed at construction, plus three numeric levels and a publish time that are set
 * later. The numeric fields start at -1 rather than 0, so a reader can tell a value that was never
 * set from a real level of 0.
 */
package com.xiaomi.hm.health.bt.profile.weather;

import java.util.Calendar;

/**
 * Wind and humidity: the texts shown on the band and the numeric levels.
 */
public class HMWindAndHumidityInfo {
    private final String windText;
    private final String humidityText;
    private int windLevel = -1;
    private int windDirection = -1;
    private int humidity = -1;
    /**
     * pubTime has no default and stays null until setPubTime is called.
     */
    private Calendar pubTime;

    public HMWindAndHumidityInfo(String windText, String humidityText) {
        this.windText = windText;
        this.humidityText = humidityText;
    }

    public String getWindText() { return windText; }
    public String getHumidityText() { return humidityText; }
    public int getWindLevel() { return windLevel; }
    public void setWindLevel(int windLevel) { this.windLevel = windLevel; }
    public int getWindDirection() { return windDirection; }
    public void setWindDirection(int windDirection) { this.windDirection = windDirection; }
    public int getHumidity() { return humidity; }
    public void setHumidity(int humidity) { this.humidity = humidity; }
    public Calendar getPubTime() { return pubTime; }
    public void setPubTime(Calendar pubTime) { this.pubTime = pubTime; }
}
