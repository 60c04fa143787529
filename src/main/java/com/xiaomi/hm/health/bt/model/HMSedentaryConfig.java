package com.xiaomi.hm.health.bt.model;

/**
 * Sedentary reminder sent to the band: the work window as minute-of-day indices and as hour/minute,
 * the reminder interval in minutes, and an optional second (midday rest) period.
 */
public class HMSedentaryConfig {
    public boolean enable;
    public int interval;
    public int startIndex;
    public int stopIndex;
    public byte startHour;
    public byte startMinutes;
    public byte stopHour;
    public byte stopMinutes;
    public boolean periodEnable;
    public int startHour2;
    public int startMinutes2;
    public int stopHour2;
    public int stopMinutes2;
}
