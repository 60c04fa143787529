/*
 * Turns stand reports into chart bar entries: hourly bars for one day, and one bar per date for a
 * date range. Every method walks time backwards, from the next midnight down for hourly bars and
 * from end down to start for daily bars, so the first entry is always the latest slot. Future
 * hours and dates come out as zero or as barState 1. A date missing from a map is filled in rather
 * than skipped, so every date in a range still yields entries.
 */
package com.xiaomi.wearable.data.util;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.wearable.fitness.getter.daily.report.ValidStandReport;
import app.calendar.config.ChartConfig;
import shared.base.model.fitness.report.daily.item.StandReportItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class DayBarEntries {
    /**
     * Makes one bar per element of toBits(), starting at the hour just before the next midnight.
     * The entry index counts the other way, so standData[0] gets index stands-1; with 24 bits, i=0
     * has time 23:00 and index 23.
     */
    public static List<RecyclerBarEntry> dayBarEntries(ValidStandReport standReport) {
        LocalDate date = PaceFormatter.toLocalDateFromSeconds(standReport.time);
        int[] standData = standReport.toBits();
        List<RecyclerBarEntry> barEntries = new ArrayList<>();
        int stands = standData.length;
        long time = PaceFormatter.dayStartSeconds(date.plusDays(1));
        // Walks the day backwards hour by hour
        for (int i = 0; i < stands; i++) {
            // The decrement comes first, so the first bar starts one hour before the next midnight
            // rather than at midnight itself.
            time -= 60*60;
            int value = standData[i];
            // An hour that has not started yet is forced to zero even if its bit is set.
            if (PaceFormatter.isInFuture(time)) {
                value = 0;
            }
            // Any positive bit becomes 24, so these bars only ever take the value 0 or 24.
            int state = value > 0 ? 24 : 0;
            RecyclerBarEntry barEntry = new RecyclerBarEntry(stands - i - 1, state, time, 3);
            barEntry.localDate = date;
            barEntries.add(barEntry);
        }
        return barEntries;
    }

    /**
     * Builds one day's hourly stand bars, walking back from the next midnight; energies[i] is
     * read against the i-th hour counted from the end of the day.
     */
    private static List<RecyclerBarEntry> buildDayEntries(ChartConfig chartConfig, StandReportItem energyRecord) {
        LocalDate date = PaceFormatter.toLocalDateFromSeconds(energyRecord.getTime());
        int[] energies = energyRecord.report.toBits();
        List<RecyclerBarEntry> barEntries = new ArrayList<>();
        int length = energies.length;
        long time = PaceFormatter.dayStartSeconds(date.plusDays(1));
        int barColor = 24;
        for (int i = 0; i < length; i++) {
            time -= 60 * 60;
            // The background state is taken from chartConfig for the half-open hour [time,
            // time+3600).
            int state = RecyclerBarEntry.getRangeState(chartConfig, time, time + 60 * 60);
            // The value is always 24; whether an hour counts is carried by barState instead.
            RecyclerBarEntry barEntry = new RecyclerBarEntry(i, barColor, time, state);
            barEntry.localDate = date;
            // Future hours and zero or negative values get barState 1, and the rest get 0.
            if (PaceFormatter.isInFuture(time) || energies[i] <= 0) {
                barEntry.barState = 1;
            } else {
                barEntry.barState = 0;
            }
            barEntries.add(barEntry);
        }
        return barEntries;
    }

    /**
     * Emits one bar per date from end back to start, both inclusive, and index 0 is end. If end is
     * before start the list is empty. The map is keyed by dayStartSeconds values, so a key at any
     * other time of day is never found.
     */
    public static List<RecyclerBarEntry> rangeEntries(ChartConfig chartConfig, LocalDate start, LocalDate end, Map<Long, StandReportItem> energies) {
        List<RecyclerBarEntry> barEntries = new LinkedList<>();
        StandReportItem energyRecord;
        int i = 0;
        while (!end.isBefore(start)) {
            long time = PaceFormatter.dayStartSeconds(end);
            LocalDate date = PaceFormatter.toLocalDateFromSeconds(time);
            energyRecord = (energies != null) ? energies.get(time) : null;
            // Stand hours count only when a record exists and isValidDate is false for that date;
            // otherwise the bar is 0.
            int calories = energyRecord != null && !PaceFormatter.isFutureDate(date) ? energyRecord.standCount : 0;
            // dailyRangeEntries repeats this loop but uses the default date state instead of
            // chartConfig, and it skips the lookup when the map is empty.
            int bgState = RecyclerBarEntry.getDateState(chartConfig, date);
            RecyclerBarEntry barEntry = new RecyclerBarEntry(i, calories, time, bgState);
            barEntry.localDate = date;
            barEntries.add(barEntry);
            i++;
            end = end.minusDays(1);
        }
        return barEntries;
    }

    public static List<RecyclerBarEntry> dailyRangeEntries(LocalDate start, LocalDate end, Map<Long, StandReportItem> energies) {
        List<RecyclerBarEntry> barEntries = new LinkedList<>();
        StandReportItem r;
        int i = 0;
        while (!end.isBefore(start)) {
            long time = PaceFormatter.dayStartSeconds(end);
            LocalDate date = PaceFormatter.toLocalDateFromSeconds(time);
            r = null;
            if (energies != null && energies.size() > 0) {
                r = energies.get(time);
            }
            int calories = r != null && !PaceFormatter.isFutureDate(date) ? r.standCount : 0;
            int bgState = RecyclerBarEntry.getDefaultDateState( date);
            RecyclerBarEntry barEntry = new RecyclerBarEntry(i, calories, time, bgState);
            barEntry.localDate = date;
            barEntries.add(barEntry);
            i++;
            end = end.minusDays(1);
        }
        return barEntries;
    }

    /**
     * Concatenates hourly bars for each day, latest day first. Days with no record get an empty
     * StandReportItem so every day still gets its full set of bars.
     */
    public static List<RecyclerBarEntry> dayEntriesForRange(LocalDate end, LocalDate start,
                                                            ChartConfig chartConfig, Map<Long, StandReportItem> energies) {
        // Here end comes before start, the reverse of rangeEntries. A null map behaves like a map
        // with no entries.
        List<RecyclerBarEntry> entries = new ArrayList<>();
        StandReportItem energyRecord;
        while (!end.isBefore(start)) {
            long time = PaceFormatter.dayStartSeconds(end);
            if (energies == null) {
                energyRecord = null;
            } else {
                energyRecord = energies.get(time);
            }
            if (energyRecord == null) {
                energyRecord = new StandReportItem(new ValidStandReport(time));
            }
            // buildDayEntries restarts the index at 0 for each day, so indices repeat across days
            // in the combined list.
            entries.addAll(buildDayEntries(chartConfig, energyRecord));
            end = end.minusDays(1);
        }
        return entries;
    }
}
