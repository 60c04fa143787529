/*
 * A mutable year, month and day that converts to the epoch millis of its local midnight and prints
 * as a zero-padded date.
 */
package com.xiaomi.hm.health.dataprocess;

import java.util.Calendar;

/** A calendar day of activity data (month 1-12). */
public class SportDay {
    public int year;
    public int mon;
    public int day;

    public SportDay(int year, int mon, int day) {
        this.year = year;
        this.mon = mon;
        this.day = day;
    }

    /** Midnight of the day, in the phone's time zone. */
    public long getStartMillis() {
        Calendar calendar = Calendar.getInstance();
        // Without clear, the current time of day would remain in the result.
        calendar.clear();
        // Calendar counts months from 0, so mon 3 is passed as 2.
        calendar.set(year, mon - 1, day);
        return calendar.getTimeInMillis();
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.US, "%04d-%02d-%02d", year, mon, day);
    }
}
