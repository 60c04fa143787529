/*
 * Checks that a millisecond time range fits a bucket type, failing through
 * Preconditions.checkArgument. validateInterval adds a half-hour rule for type 1 that
 * validateAlignedRange lacks. Both share the same hour and day rules, and any other type is
 * checked only for order.
 */
package com.xiaomi.wear.common.fitness.data;

import com.xiaomi.wearable.common.util.DateUtils2;

import com.xiaomi.common.util.Preconditions;

public class TimeRangeValidator {

    // bucketType 1: half hour, 2: hour, 3: day
    public static void validateInterval(int bucketType, long start, long end) {
        // Equal ends pass, so zero-length ranges such as those from bucket type 0 are allowed.
        Preconditions.checkArgument(end >= start, "end must be greater than start start:%d end:%d", start, end);
        if (bucketType == 1) {
            // Both strings are formatted up front because the two checks below reuse them in their
            // messages.
            String startString = DateUtils2.formatDateTime(start);
            String endString = DateUtils2.formatDateTime(end);
            // Only one end must pass isWholeHour. The length must be exactly 1,800,000 ms, so a
            // 45-minute span fails even when both ends pass.
            Preconditions.checkArgument(DateUtils2.isWholeHour(start) || DateUtils2.isWholeHour(end),
                                        "start:%s or end:%s must be int hour", startString, endString);
            Preconditions.checkArgument(end - start == 1800000L,
                                        "start:%s end:%s interval must be half hour", startString, endString);
        } else if (bucketType == 2) {
            // No length is checked for type 2, so any span whose ends both pass isWholeHour is
            // accepted, not only a single hour.
            Preconditions.checkArgument(DateUtils2.isWholeHour(start),
                                        "start:%s is not int hour", DateUtils2.formatDateTime(start));
            Preconditions.checkArgument(DateUtils2.isWholeHour(end),
                                        "end:%s is not int hour", DateUtils2.formatDateTime(end));
        } else if (bucketType == 3) {
            Preconditions.checkArgument(DateUtils2.isDayBoundary(start),
                                        "start:%s is not int day", DateUtils2.formatDateTime(start));
            Preconditions.checkArgument(DateUtils2.isDayBoundary(end),
                                        "end:%s is not int day", DateUtils2.formatDateTime(end));
        }
    }

    /**
     * Same as validateInterval except that type 1 gets only the order check, since the half-hour
     * rules are absent here.
     */
    public static void validateAlignedRange(int bucketType, long start, long end) {
        Preconditions.checkArgument(end >= start, "end must be greater than start start:%d end:%d", start, end);
        if (bucketType == 2) {
            Preconditions.checkArgument(DateUtils2.isWholeHour(start),
                                        "start:%s is not int hour", DateUtils2.formatDateTime(start));
            Preconditions.checkArgument(DateUtils2.isWholeHour(end),
                                        "end:%s is not int hour", DateUtils2.formatDateTime(end));
        } else if (bucketType == 3) {
            Preconditions.checkArgument(DateUtils2.isDayBoundary(start),
                                        "start:%s is not int day", DateUtils2.formatDateTime(start));
            Preconditions.checkArgument(DateUtils2.isDayBoundary(end),
                                        "end:%s is not int day", DateUtils2.formatDateTime(end));
        }
    }

}
