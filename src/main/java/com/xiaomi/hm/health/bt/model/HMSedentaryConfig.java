/*
 * Mutable holder whose public fields are set directly. The first window is stored twice, as
 * startIndex/stopIndex and as byte hour and minute fields, and only the byte forms have getters.
 * The second period's fields are ints, which their getters narrow to bytes.
 */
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

    public boolean isEnable() {
        return enable;
    }

    public int getInterval() {
        return interval;
    }

    public byte getStartHour() {
        return startHour;
    }

    public byte getStartMinutes() {
        return startMinutes;
    }

    public byte getStopHour() {
        return stopHour;
    }

    public byte getStopMinutes() {
        return stopMinutes;
    }

    /** The second (midday rest) period; 0 when it is off. */
    public byte getStartHour2() {
        // The cast keeps the low 8 bits, so values above 127 would read as negative bytes; hours
        // and minutes fit unchanged.
        return (byte) (periodEnable ? startHour2 : 0);
    }

    public byte getStartMinutes2() {
        return (byte) (periodEnable ? startMinutes2 : 0);
    }

    public byte getStopHour2() {
        return (byte) (periodEnable ? stopHour2 : 0);
    }

    public byte getStopMinutes2() {
        return (byte) (periodEnable ? stopMinutes2 : 0);
    }
}
