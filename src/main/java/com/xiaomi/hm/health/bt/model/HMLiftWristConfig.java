/*
 * Holds the settings for a lift-wrist feature: an on/off switch, a sensitivity level, an all-day
 * flag and a daily start/stop window. The window is stored as hours and minutes. It can also be
 * read and written as minutes since midnight, and a window that crosses midnight gives a negative
 * start index.
 */
package com.xiaomi.hm.health.bt.model;

public class HMLiftWristConfig {
    public static final int SENSITIVITY_STANDARD = 0;
    public static final int SENSITIVITY_SENSITIVE = 1;
    public boolean enable;
    /**
     * The default window is 07:00 to 22:00 with allDay set, and the default sensitivity 0 is
     * SENSITIVITY_STANDARD.
     */
    public int startHour = 7;
    public int startMinutes = 0;
    public int stopHour = 22;
    public int stopMinutes = 0;
    public boolean allDay = true;
    //灵敏度
    public int sensitivity = 0;

    public HMLiftWristConfig(boolean mEnable) {
        enable = mEnable;
    }

    public HMLiftWristConfig() {
    }

    public HMLiftWristConfig(boolean mEnable, int mSensitivity) {
        this.enable = mEnable;
        this.sensitivity = mSensitivity;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinutes() {
        return startMinutes;
    }

    public int getStartTimeIndex() {
        int startTimeIndex = startHour * 60 + startMinutes;
        int stopTimeIndex = stopHour * 60 + stopMinutes;
        // A stop at or before the start means the window wraps past midnight, so the start is
        // shifted back a day. For example, start 22:00 (1320) and stop 07:00 (420) give 1320 -
        // 1440 = -120. Equal times, such as 07:00 to 07:00, also count as wrapping.
        if (stopTimeIndex <= startTimeIndex) {
            startTimeIndex -= 1440;
        }
        return startTimeIndex;
    }

    public int getStopHour() {
        return stopHour;
    }

    public int getStopMinutes() {
        return stopMinutes;
    }

    public int getStopTimeIndex() {
        return stopHour * 60 + stopMinutes;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setAllDay(boolean mAllDay) {
        this.allDay = mAllDay;
    }

    public void setEnable(boolean mEnable) {
        this.enable = mEnable;
    }

    public void setSensitivity(int mSensitivity) {
        this.sensitivity = mSensitivity;
    }

    public void setStartHour(int mStartHour) {
        this.startHour = mStartHour;
    }

    public void setStartMinutes(int mStartMinutes) {
        this.startMinutes = mStartMinutes;
    }

    public void setStartTimeIndex(int startTimeIndex) {
        // Undoes the shift made by getStartTimeIndex: -120 becomes 1320, which is stored as 22:00.
        if (startTimeIndex < 0) {
            startTimeIndex += 1440;
        }
        this.startHour = startTimeIndex / 60;
        this.startMinutes = startTimeIndex % 60;
    }

    public void setStopHour(int mStopHour) {
        this.stopHour = mStopHour;
    }

    public void setStopMinutes(int mStopMinutes) {
        this.stopMinutes = mStopMinutes;
    }

    public void setStopTimeIndex(int stopTimeIndex) {
        // The index is split as given, without wrapping, so 90 gives 1:30 and 1440 would give hour
        // 24.
        this.stopHour = stopTimeIndex / 60;
        this.stopMinutes = stopTimeIndex % 60;
    }

    @Override
    public String toString() {
        return "HMLiftWristConfig{" +
                "enable=" + enable +
                ", startHour=" + startHour +
                ", startMinutes=" + startMinutes +
                ", stopHour=" + stopHour +
                ", stopMinutes=" + stopMinutes +
                ", allDay=" + allDay +
                ", sensitivity = " + sensitivity + "}";
    }
}
