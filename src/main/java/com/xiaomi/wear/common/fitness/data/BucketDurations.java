/*
 * Maps a bucket type code to its length in milliseconds, which DataPoint.setStartTime adds to a
 * start time to derive the end.
 */
package com.xiaomi.wear.common.fitness.data;

import com.xiaomi.wearable.common.util.DateUtils2;

public class BucketDurations {

    private static final long HALF_HOUR_MILLIS = 1800000L;

    public static long getBucketMillis(int bucketType, long time) {
        long millis;
        switch (bucketType) {
            // half hour
            case 1:
                millis = HALF_HOUR_MILLIS;
                break;
            // hour
            case 2:
                millis = 3600000L;
                break;
            // day
            case 3:
                millis = 86400000L;
                break;
            // week
            case 4:
                millis = 604800000L;
                break;
            // month: days of the month containing the given time
            case 5:
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                calendar.setTimeInMillis(time);
                // Calendar.getInstance uses the default time zone, so the month is the one
                // containing time in that zone. A 30-day month gives 30 × 86,400,000 =
                // 2,592,000,000 ms.
                millis = 86400000L * DateUtils2.getMaxDayOfMonth(calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH));
                break;
            default:
                // Unknown codes, including 0, give a zero length, so setStartTime then makes start
                // and end equal.
                millis = 0;
                break;
        }
        return millis;
    }
}
