/*
 * Builds start and end cursors for the day, week or month that contains a LocalDate. Both ends
 * come from PaceFormatter.dayStartSeconds. The end cursor is the value for the first date after
 * the range, so each range ends exactly where the next one begins.
 */
package com.xiaomi.miot.core.api.model;

import com.xiaomi.common.util.PaceFormatter;

import org.joda.time.LocalDate;

public class RequestTimeModel {
    public long startTimeCursor;
    public long endTimeCursor;

    public RequestTimeModel(long startTimeCursor, long endTimeCursor) {
        this.startTimeCursor = startTimeCursor;
        this.endTimeCursor = endTimeCursor;
    }

    public static RequestTimeModel getDayRequestTime(LocalDate date) {
        long startTime = PaceFormatter.dayStartSeconds(date);
        long endTime = PaceFormatter.dayStartSeconds(date.plusDays(1));
        return new RequestTimeModel(startTime, endTime);
    }

    public static RequestTimeModel getWeekRequestTime(LocalDate date) {
        LocalDate startDate = PaceFormatter.firstDayOfWeekMonday(date);
        // The week spans seven dates, starting from the Monday that firstDayOfWeekMonday returns.
        LocalDate endDate = startDate.plusDays(7);
        long startTime = PaceFormatter.dayStartSeconds(startDate);
        long endTime = PaceFormatter.dayStartSeconds(endDate);
        return new RequestTimeModel(startTime, endTime);
    }

    public static RequestTimeModel getMonthRequestTime(LocalDate date) {
        LocalDate startDate = PaceFormatter.firstDayOfMonth(date);
        // plusMonths(1) follows calendar month lengths, so a start on the 1st of a 30-day month
        // ends at the 1st of the next month.
        LocalDate endDate = startDate.plusMonths(1);
        long startTime = PaceFormatter.dayStartSeconds(startDate);
        long endTime = PaceFormatter.dayStartSeconds(endDate);
        return new RequestTimeModel(startTime, endTime);
    }
}
