/*
 * Turns calorie data into chart models: a percentage breakdown by activity type, half-hour bars
 * for one day, and one bar per day over a date range. Slot and day lookups are keyed by epoch
 * seconds from PaceFormatter.dayStartSeconds, and per-slot records are first indexed by
 * indexCaloriesByTime, which stamps each item with its absolute time. Range builders walk from the
 * later date back to the earlier one, so index 0 is the newest day. Any slot or day that has no
 * data or lies in the future gets value 0.
 */
package com.xiaomi.wearable.data.util;

import android.content.Context;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.wearable.fitness.getter.daily.data.CaloriesItem;
import com.xiaomi.wearable.fitness.getter.daily.data.SportTypeItem;
import com.xiaomi.wearable.fitness.getter.daily.record.CaloriesRecord;
import com.xiaomi.wearable.fitness.getter.daily.report.CaloriesReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.calendar.config.BarLayoutConfig;
import app.calendar.config.ChartConfig;
import app.ui.model.DistributionEntry;
import sport.fitness.data.calorie.stat.chart.model.CalorieReportSummary;

import org.joda.time.LocalDate;

public class CalorieChartHelper {

    private static int percentOf(int value, int total) {
        return FitnessUtils.percentOf(value, total);
    }

    /**
     * Returns an empty list when there are no activity items or their values sum to zero, so
     * percentOf is never called with a zero total.
     */
    public static List<DistributionEntry> buildCalorieSegments(Context context, CalorieReportSummary calories) {
        List<DistributionEntry> segments = new LinkedList<>();
        List<SportTypeItem> typeItems = calories.activityCalories;
        if (typeItems == null || typeItems.size() == 0) {
            return segments;
        }
        int overallValue = 0;
        for (SportTypeItem item : typeItems) {
            overallValue += item.value;
        }
        if (overallValue == 0) {
            return segments;
        }

        // This sorts the caller's list in place, so calories.activityCalories is reordered as a side effect.
        Collections.sort(typeItems);
        // the last segment takes the remainder so the percentages add up to 100
        int percentPos = 0;
        final int typesCount = typeItems.size();
        for (int i = 0; i < typesCount; i++) {
            final SportTypeItem item = typeItems.get(i);
            int pos = 0;
            final boolean isLast = i == typesCount - 1;
            if (isLast) {
                pos = 100 - percentPos;
            } else {
                // Worked clamp: if the running total is 98 and this item rounds to 4, the total
                // becomes 102, so this segment is cut to 2 and the total is pinned at 100; every
                // later non-last segment then gets 0, and so does the last.
                pos = percentOf(item.value, overallValue);
                percentPos += pos;
                if (percentPos > 100) {
                    percentPos -= 100;
                    pos = pos - percentPos;
                    percentPos = 100;
                }
            }
            DistributionEntry segment = new DistributionEntry(item.getCalorieColor(),
                    context.getString(item.getTypeName()), 2, item.value, pos);
            segments.add(segment);
        }
        return segments;
    }

    /**
     * Builds count bars forward from the day start of calories.time, one every 1800 seconds, so
     * bar i starts i half hours after midnight. An item fills a bar only when its day start plus
     * timeOffset equals that bar's start exactly. Every bar gets state 3 whatever the day.
     */
    public static List<RecyclerBarEntry> buildHourlyCalorieEntries(
            CaloriesRecord calories, int count) {
        LocalDate date = PaceFormatter.toLocalDateFromSeconds(calories.time);
        long time = PaceFormatter.dayStartSeconds(date);
        Map<Long, CaloriesItem> map = indexCaloriesByTime(calories, time);
        List<RecyclerBarEntry> entries = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            CaloriesItem item = map.get(time);
            int value = (item == null || PaceFormatter.isInFuture(time))
                    ? 0 : item.calories;
            RecyclerBarEntry entry = new RecyclerBarEntry(i, value, time, 3);
            entry.localDate = date;
            entries.add(entry);
            time += 1800L;
        }
        return entries;
    }

    /**
     * Emits one bar per day from end back to start, both included, so x is 0 for end; an end
     * earlier than start yields an empty list. The office map is keyed by day-start seconds, and
     * each state comes from config through getDateState.
     */
    public static List<RecyclerBarEntry> buildReportEntries(final ChartConfig config,
            LocalDate start, LocalDate end,
            Map<Long, CaloriesReport> office) {
        List<RecyclerBarEntry> entries = new LinkedList<>();
        int x = 0;
        while (!end.isBefore(start)) {
            long time = PaceFormatter.dayStartSeconds(end);
            LocalDate date = PaceFormatter.toLocalDateFromSeconds(time);
            CaloriesReport data = null;
            if (office != null && office.size() > 0) {
                data = office.get(time);
            }
            int value = (data == null || PaceFormatter.isFutureDate(date))
                    ? 0 : data.calories;
            final int state = RecyclerBarEntry.getDateState(config, date);
            RecyclerBarEntry entry = new RecyclerBarEntry(x, value, time, state);
            entry.localDate = date;
            entries.add(entry);
            end = end.minusDays(1);
            x++;
        }
        return entries;
    }

    /**
     * Builds config.displayNumbers half-hour bars for one day, walking backwards from the next midnight
     * so bar 0 is the last slot of the day.
     */
    public static List<RecyclerBarEntry> buildDayCalorieEntries(final BarLayoutConfig config,
            CaloriesRecord calories) {
        final int count = config.displayNumbers;
        LocalDate date = PaceFormatter.toLocalDateFromSeconds(calories.time);
        // endTime is the base that item offsets are added to, while time starts at the next day's
        // start and is stepped back before each bar is built.
        long endTime = PaceFormatter.dayStartSeconds(date);
        long time = PaceFormatter.dayStartSeconds(date.plusDays(1));
        Map<Long, CaloriesItem> caloriesMap = indexCaloriesByTime(calories, endTime);
        final List<RecyclerBarEntry> entries = new ArrayList<>();
        // On a 24-hour day with count 48, bar 0 starts at 23:30 and bar 47 at midnight.
        for (int i = 0; i < count; i++) {
            time -= 1800L; // start time
            CaloriesItem item = caloriesMap.get(time);
            int value = (item == null || PaceFormatter.isInFuture(time))
                    ? 0 : item.calories;
            RecyclerBarEntry entry = new RecyclerBarEntry(i, value, time, RecyclerBarEntry.getRangeState(config, time, time + 1800L));
            entry.localDate = date;
            entries.add(entry);
        }
        return entries;
    }

    // walks backwards from start down to end, both days included
    public static List<RecyclerBarEntry> buildRangeCalorieEntries(final BarLayoutConfig config,
                                                                 LocalDate start, LocalDate end,
                                                                 Map<Long, CaloriesRecord> map) {
        List<RecyclerBarEntry> entries = new ArrayList<>();
        while (!start.isBefore(end)) {
            long timeStamp = PaceFormatter.dayStartSeconds(start);
            CaloriesRecord caloriesRecord = null;
            if (map != null) {
                caloriesRecord = map.get(timeStamp);
            }
            // A day with no record gets an empty CaloriesRecord for its day start, so every day
            // still contributes config.displayNumbers zero bars and the total stays days times
            // displayNumbers.
            if (caloriesRecord == null) {
                caloriesRecord = new CaloriesRecord(timeStamp);
            }
            // buildDayCalorieEntries numbers each day's bars from 0 again, so x values repeat
            // across days in the combined list.
            entries.addAll(buildDayCalorieEntries(config, caloriesRecord));
            start = start.minusDays(1);
        }
        return entries;
    }

    /**
     * Same walk as buildReportEntries, from end back to start, but the state comes from
     * getDefaultDateState with no config, and only a null map skips the lookup.
     */
    public static List<RecyclerBarEntry> buildDateRangeEntries(LocalDate start, LocalDate end,
            Map<Long, CaloriesReport> office) {
        List<RecyclerBarEntry> entries = new LinkedList<>();
        int x = 0;
        while (!end.isBefore(start)) {
            long time = PaceFormatter.dayStartSeconds(end);
            LocalDate date = PaceFormatter.toLocalDateFromSeconds(time);
            CaloriesReport data = null;
            if (office != null) {
                data = office.get(time);
            }
            int value = (data == null || PaceFormatter.isFutureDate(date))
                    ? 0 : data.calories;
            final int state = RecyclerBarEntry.getDefaultDateState(date);
            RecyclerBarEntry entry = new RecyclerBarEntry(x, value, time, state);
            entry.localDate = date;
            entries.add(entry);
            end = end.minusDays(1);
            x++;
        }
        return entries;
    }

    /**
     * Builds a lookup from absolute time to item, writing start + timeOffset into each item's
     * timestamp as a side effect. Null or empty items give an empty map; if two items land on the
     * same time, the later one in the list replaces the earlier.
     */
    private static Map<Long, CaloriesItem> indexCaloriesByTime(CaloriesRecord record,
                                                               long start) {
        List<CaloriesItem> items = record.items;
        Map<Long, CaloriesItem> itemMap = new HashMap<>();
        if (items != null && items.size() > 0) {
            for (CaloriesItem item : items) {
                item.timestamp = start + item.timeOffset;
                itemMap.put(item.timestamp, item);
            }
        }
        return itemMap;
    }

}
