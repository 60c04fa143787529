/*
 * Builds chart entries for energy and rate data: per-slot series for one day from a
 * DailyEnergyRecord, and one entry per day from EnergyReport maps keyed by LocalDate. Day series
 * split 86400 seconds into count equal slots. The forward builder starts at the day's start, while
 * the backward builders start at the next day's start and read the record's arrays from the end,
 * so entry 0 is the day's last slot. Range builders walk from end back to start, and future slots
 * are zeroed.
 */
package com.xiaomi.wearable.data.util;

import android.content.Context;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.RateEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.model.EnergyEntry;
import com.xiaomi.wearable.fitness.getter.daily.data.EnergySummaryItem;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyEnergyRecord;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyEnergyRecord.StateSample;
import com.xiaomi.wearable.fitness.getter.daily.report.EnergyReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.calendar.config.BarLayoutConfig;
import app.ui.model.TimeFormatter;
import app.fitness.daily.cache.EnergyEntry2;

import org.joda.time.LocalDate;

public class ChartEntryFactory {

    /**
     * The entry's y is the integer midpoint of max and min, e.g. max 80 and min 55 give 67, and a
     * null report gives 0 for all three values. The touchArea argument goes to the entry's fourth
     * constructor argument, which callers fill with a date state.
     */
    private static RateEntry createRateEntry(EnergyReport energyReport,
                                             int x, long timestamp, int touchArea) {
        final LocalDate date = PaceFormatter.toLocalDateFromSeconds(timestamp);
        int averageRate = 0;
        int high = 0;
        int low = 0;
        if (energyReport != null) {
            high = energyReport.maxEnergy;
            low = energyReport.minEnergy;
            averageRate = (high + low) / 2;
        }
        RateEntry entry = new RateEntry(x, averageRate, timestamp, touchArea);
        entry.maxValue = high;
        entry.minValue = low;
        entry.localDate = date;
        return entry;
    }

    /**
     * Sorts the caller's list in place by the entries' natural order, then returns the rounded y
     * of the last entry whose y is positive, or 0 when the list is empty or no y is positive.
     */
    public static <T extends RecyclerBarEntry> int findLastPositiveValue(List<T> entries) {
        Collections.sort(entries);
        for (int i = entries.size() - 1; i >= 0; i--) {
            T e = entries.get(i);
            if (e.getY() > 0) {
                return Math.round(e.getY());
            }
        }
        return 0;
    }

    /**
     * Produces one legend item per state duration, in list order, pairing the localized type name
     * with its duration text; a null or empty list gives an empty result.
     */
    public static List<TimeFormatter> buildLegendItems(Context context, EnergyEntry2 energy) {
        List<TimeFormatter> items = new LinkedList<>();
        List<EnergySummaryItem> summaryItems = energy.stateDurations;
        if (summaryItems == null || summaryItems.size() == 0) {
            return items;
        }
        for (EnergySummaryItem item : summaryItems) {
            TimeFormatter legendItem = new TimeFormatter(
                    context.getString(item.getTypeName()), PaceFormatter.formatDurationLocalized(item.value));
            items.add(legendItem);
        }
        return items;
    }

    public static List<RateEntry> buildRateEntries(DailyEnergyRecord heartRateRecord, int count) {
        final List<RateEntry> entries = new ArrayList<>();
        // The array is read at indexes 0 to count - 1, so it must hold at least count values.
        final int[] data = heartRateRecord.getEnergyValues(count);
        final LocalDate date = PaceFormatter.toLocalDateFromSeconds(heartRateRecord.time);
        long time = PaceFormatter.dayStartSeconds(date);
        // count must be positive, since zero throws ArithmeticException here. Integer division
        // drops the remainder, so count 48 gives 1800-second slots, while count 7 gives 12342 and
        // leaves 6 seconds of the day uncovered.
        final int touchArea = (int) (86400L / count);
        for (int i = 0; i < count; i++) {
            int rate = PaceFormatter.isInFuture(time) ? 0 : data[i];
            RateEntry entry = new RateEntry(i, rate, time, 3);
            entry.localDate = date;
            entries.add(entry);
            time += touchArea;
        }
        return entries;
    }

    public static List<EnergyEntry> buildEnergyEntries(final BarLayoutConfig config,
                                                       DailyEnergyRecord energyRecord, int count) {
        final List<EnergyEntry> entries = new ArrayList<>();
        final StateSample[] data = energyRecord.getStateSamples(count);
        final LocalDate date = PaceFormatter.toLocalDateFromSeconds(energyRecord.time);
        long time = PaceFormatter.dayStartSeconds(date.plusDays(1));
        final int touchArea = (int) (86400L / count);
        for (int i = 0; i < count; i++) {
            time -= touchArea;
            // Samples are read from the end, so entry 0 pairs with the last sample and the day's
            // last slot.
            StateSample sample = data[count - i - 1];
            int energy;
            if (PaceFormatter.isInFuture(time) || sample.level == 0) {
                energy = 0;
                // A future slot or a level 0 sample also zeroes the sample's own value, writing
                // into the array that getStateSamples returned.
                sample.value = 0;
            } else {
                energy = sample.value;
            }
            if (sample.level == 1) {
                // Level 1 makes the value non-positive, e.g. 35 becomes -35; a value already
                // zeroed above stays 0.
                energy = -Math.abs(energy);
            }
            final int status = RecyclerBarEntry.getRangeState(config, time, time + touchArea);
            EnergyEntry entry = new EnergyEntry(i, energy, time, status);
            entry.localDate = date;
            entry.energyType = sample.level;
            entries.add(entry);
        }
        return entries;
    }

    /**
     * Reports are looked up by LocalDate rather than by seconds, and a null map or a missing date
     * gives a zero entry through createRateEntry.
     */
    public static List<RateEntry> buildRateEntriesByDate(LocalDate start, LocalDate end,
                                                         Map<LocalDate, EnergyReport> reports) {
        List<RateEntry> entries = new LinkedList<>();
        int x = 0;
        while (!end.isBefore(start)) {
            long timestamp = PaceFormatter.dayStartSeconds(end);
            EnergyReport energyReport = null;
            if (reports != null) {
                energyReport = reports.get(end);
            }
            RateEntry entry = createRateEntry(energyReport, x, timestamp,
                    RecyclerBarEntry.getDefaultDateState(end));
            entries.add(entry);
            end = end.minusDays(1);
            x++;
        }
        return entries;
    }

    /**
     * Differs from buildRateEntriesByDate only in taking each state from getDateState with config.
     */
    public static List<RateEntry> buildRateEntriesByDateWithBase(LocalDate start, LocalDate end,
                                                                 Map<LocalDate, EnergyReport> reports, final BarLayoutConfig config) {
        List<RateEntry> entries = new LinkedList<>();
        int x = 0;
        while (!end.isBefore(start)) {
            long timestamp = PaceFormatter.dayStartSeconds(end);
            EnergyReport energyReport = null;
            if (reports != null) {
                energyReport = reports.get(end);
            }
            RateEntry entry = createRateEntry(energyReport, x, timestamp,
                    RecyclerBarEntry.getDateState(config, end));
            entries.add(entry);
            end = end.minusDays(1);
            x++;
        }
        return entries;
    }

    /**
     * Backward counterpart of buildRateEntries: slots run from the day's last down to its first,
     * values are read in reverse, and each state comes from config for that slot's time span.
     */
    public static List<RateEntry> buildRateEntriesFromRecord(final BarLayoutConfig config,
                                                             DailyEnergyRecord heartRateRecord, int count) {
        final List<RateEntry> entries = new ArrayList<>();
        final int[] data = heartRateRecord.getEnergyValues(count);
        final LocalDate date = PaceFormatter.toLocalDateFromSeconds(heartRateRecord.time);
        long time = PaceFormatter.dayStartSeconds(date.plusDays(1));
        final int touchArea = (int) (86400L / count);
        for (int i = 0; i < count; i++) {
            time -= touchArea;
            int rate = PaceFormatter.isInFuture(time) ? 0 : data[count - i - 1];
            int status = RecyclerBarEntry.getRangeState(config, time, time + touchArea);
            RateEntry entry = new RateEntry(i, rate, time, status);
            entry.localDate = date;
            entries.add(entry);
        }
        return entries;
    }

}
