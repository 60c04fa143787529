/*
 * Computes the length of a time-of-day range that may wrap past midnight.
 */
package com.xiaomi.wearable.common.util;

/**
 * Time helpers for the device settings screens.
 */
public class TimeUtils {
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * Length of the daily range from start to end; an end at or before the start lies on the next
     * day (22:00 to 07:00 is nine hours), equal times give 0.
     */
    public static long getIntervalMillis(int startHour, int startMinute, int endHour, int endMinute) {
        long diff = ((endHour - startHour) * 60L + (endMinute - startMinute)) * 60 * 1000L;
        // Adding a day before the modulo keeps negative differences positive: 22:00 to 07:00 gives
        // -15 h, and adding 24 h gives 9 h.
        return (diff + DAY_MILLIS) % DAY_MILLIS;
    }
}
