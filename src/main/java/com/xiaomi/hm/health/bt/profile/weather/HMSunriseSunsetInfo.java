/*
 * A mutable holder of a publish time and four ints, each with a plain getter and setter; nothing
 * checks the hour or minute ranges. All four ints read 0 until set. An unset sunrise or sunset
 * therefore cannot be told from a time of 00:00.
 */
package com.xiaomi.hm.health.bt.profile.weather;

import java.util.Calendar;

/** Today's sunrise and sunset, hour and minute each, with the time they were published. */
public class HMSunriseSunsetInfo {
    private Calendar pubTime;
    private int sunRiseHour;
    private int sunRiseMinute;
    private int sunSetHour;
    private int sunSetMinute;

    public Calendar getPubTime() { return pubTime; }
    public void setPubTime(Calendar pubTime) { this.pubTime = pubTime; }
    public int getSunRiseHour() { return sunRiseHour; }
    public void setSunRiseHour(int sunRiseHour) { this.sunRiseHour = sunRiseHour; }
    public int getSunRiseMinute() { return sunRiseMinute; }
    public void setSunRiseMinute(int sunRiseMinute) { this.sunRiseMinute = sunRiseMinute; }
    public int getSunSetHour() { return sunSetHour; }
    public void setSunSetHour(int sunSetHour) { this.sunSetHour = sunSetHour; }
    public int getSunSetMinute() { return sunSetMinute; }
    public void setSunSetMinute(int sunSetMinute) { this.sunSetMinute = sunSetMinute; }
}
