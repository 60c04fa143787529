/*
 * Every field is public and textual except image, so temperatures and air quality travel as
 * strings, each null until set.
 */
package com.xiaomi.hm.health.bt.sdk.voice;

/**
 * One day of a voice weather forecast as it is sent to the band.
 */
public class WeatherItem {
    public String date;
    public String location;
    public String aqi;
    public String cTemperature;
    public String hTemperature;
    public String lTemperature;
    public String description;
    public Image image;
}
