/*
 * A mutable holder with only getters and setters. aqi reads 0 until set, and the publish time and
 * text read null, so an unset index cannot be told from a real 0.
 */
package com.xiaomi.hm.health.bt.profile.weather;

import java.util.Calendar;

/** The air quality now: index and its text, with the time it was published. */
public class HMRealtimeAqi {
    private Calendar pubTime;
    private int aqi;
    private String aqiDescription;

    public Calendar getPubTime() { return pubTime; }
    public void setPubTime(Calendar pubTime) { this.pubTime = pubTime; }
    public int getAqi() { return aqi; }
    public void setAqi(int aqi) { this.aqi = aqi; }
    public String getAqiDescription() { return aqiDescription; }
    public void setAqiDescription(String aqiDescription) { this.aqiDescription = aqiDescription; }
}
