/*
 * Mutable holder whose public fields are set directly and read back through plain getters; nothing
 * here checks hour or minute ranges.
 */
package com.xiaomi.hm.health.bt.model;

/**
 * Night mode (automatic backlight dimming) sent to the band: the mode and its start and stop time.
 */
public class HMAutoBacklightInfo {
    public int mode;
    public int startHour;
    public int startMinute;
    public int stopHour;
    public int stopMinute;

    @Override
    public String toString() {
        // Times are printed without zero padding, so 22:05 shows as 22:5.
        return "HMAutoBacklightInfo{mode=" + mode + ", start=" + startHour + ":" + startMinute
                + ", stop=" + stopHour + ":" + stopMinute + "}";
    }

    public int getMode() {
        return mode;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getStopHour() {
        return stopHour;
    }

    public int getStopMinute() {
        return stopMinute;
    }
}
