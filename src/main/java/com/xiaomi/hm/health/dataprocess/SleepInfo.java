/*
 * Mutable result holder for one day's sleep: the native analysis writes the fields in place, and
 * toString prints all of them on one line.
 */
package com.xiaomi.hm.health.dataprocess;

/** The sleep the day-data analysis finds in a day (filled by the native analysis). */
public class SleepInfo {
    public final long timestamp;
    /**
     * -1 means no start or stop index has been written yet.
     */
    public int startIndex = -1;
    public int stopIndex = -1;
    public int deepSleepMinutes;
    public int lightSleepMinutes;
    public int awakeCount;

    public SleepInfo(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "SleepInfo{timestamp=" + timestamp + ", start=" + startIndex + ", stop=" + stopIndex
                + ", deep=" + deepSleepMinutes + ", light=" + lightSleepMinutes + ", awake=" + awakeCount + "}";
    }
}
