/*
 * Builds the heart rate chart entries and detail rows. The week and month builders walk dates from
 * end back to start and share createReportEntry; they differ only in how each bar's state is
 * chosen. The day builders cut a day into equal slots and read one value per slot from
 * DailyHrmRecord.getHeartRates. The list builders turn RateData and zone durations into labelled
 * rows with localized text.
 */
package com.xiaomi.wearable.data.util;

import android.content.Context;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.RateEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.wearable.fitness.getter.daily.data.HeartRateZoneDuration;
import com.xiaomi.wearable.fitness.getter.daily.data.HrmItem;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyHrmRecord;
import com.xiaomi.wearable.fitness.getter.daily.report.HeartRateReport;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.calendar.config.BarLayoutConfig;
import app.ui.model.DistributionEntry;
import app.ui.model.TimeFormatter;
import lib.wear.app.fitness.bean.rate.data.RateCombinedData;
import lib.wear.app.fitness.bean.rate.data.RateData;

import org.joda.time.LocalDate;
import wearable.fitness.rate.chart.data.source.adapter.HeartRateRateSource;

/**
 * Builds the heart rate chart entries and lists. Day charts split each day into
 * config.displayNumbers slots of averaged beats; week and month charts get one range bar per day
 * (average, from minimum to maximum) from the day's report. Maps are keyed by day start seconds.
 */
public class RateDataUtil {

    /**
     * A missing report still gives a bar, at 0, with minValue and maxValue left as RateEntry sets
     * them. A report without a maximum or minimum reading uses its average for that end.
     */
    private static RateEntry createReportEntry(HeartRateReport report, int x, long time, int type) {
        int average = 0;
        RateEntry entry;
        if (report != null) {
            average = report.avgHrm;
        }
        entry = new RateEntry(x, average, time, type);
        if (report != null) {
            entry.maxValue = report.maxHrm == null ? average : report.maxHrm.hrm;
            entry.minValue = report.minHrm == null ? average : report.minHrm.hrm;
        }
        entry.localDate = PaceFormatter.toLocalDateFromSeconds(time);
        return entry;
    }

    /** One bar per day from end back to start; the background comes from the date alone. */
    public static List<RateEntry> buildWeekEntries(LocalDate start, LocalDate end, Map<Long, HeartRateReport> reports) {
        List<RateEntry> entries = new LinkedList<>();
        int x = 0;
        // Both dates are included, newest first: start Monday and end Wednesday give x 0 for
        // Wednesday, 1 for Tuesday and 2 for Monday. An end before start gives an empty list.
        while (!end.isBefore(start)) {
            long time = PaceFormatter.dayStartSeconds(end);
            // A null map or a missing day gives a zero bar rather than leaving the day out.
            HeartRateReport report = reports == null ? null : reports.get(time);
            entries.add(createReportEntry(report, x, time, RecyclerBarEntry.getDefaultDateState(end)));
            end = end.minusDays(1);
            x++;
        }
        return entries;
    }

    /** Same walk as buildWeekEntries, with the background state taken from the chart config. */
    public static List<RateEntry> buildMonthEntries(LocalDate start, LocalDate end, Map<Long, HeartRateReport> reports,
                                                    BarLayoutConfig config) {
        List<RateEntry> entries = new LinkedList<>();
        int x = 0;
        while (!end.isBefore(start)) {
            long time = PaceFormatter.dayStartSeconds(end);
            HeartRateReport report = reports == null ? null : reports.get(time);
            entries.add(createReportEntry(report, x, time, RecyclerBarEntry.getDateState(config, end)));
            end = end.minusDays(1);
            x++;
        }
        return entries;
    }

    /**
     * Slots of every day from end back to start, newest first, each day walked back from its next
     * midnight; a day without a record gets empty slots. dataByTime may be null.
     */
    public static List<RateEntry> buildDayEntries(LocalDate end, LocalDate start, BarLayoutConfig config,
                                                  Map<Long, DailyHrmRecord> records, Map<Long, RateCombinedData> dataByTime) {
        // Takes end before start, the reverse of the week and month builders.
        List<RateEntry> entries = new ArrayList<>();
        int count = config.displayNumbers;
        // Seconds per slot: 48 slots give 1800, one slot per half hour. displayNumbers must be
        // positive, since 0 throws ArithmeticException.
        int touchArea = (int) (86400L / count);
        while (!end.isBefore(start)) {
            long dayStart = PaceFormatter.dayStartSeconds(end);
            DailyHrmRecord record = records == null ? null : records.get(dayStart);
            if (record == null) {
                // Standing in an empty record keeps the day at count slots instead of skipping it.
                record = new DailyHrmRecord(dayStart);
            }
            int[] rates = record.getHeartRates(count);
            // Starts at the next midnight and steps back one slot before each entry. With 48
            // slots, the first entry covers 23:30 to 24:00 and reads rates[47], the day's last
            // slot.
            long time = PaceFormatter.dayStartSeconds(end.plusDays(1));
            for (int i = 0; i < count; i++) {
                time -= touchArea;
                // A slot whose start is still ahead of now shows 0, whatever the record holds.
                int rate = PaceFormatter.isInFuture(time) ? 0 : rates[count - i - 1];
                // The state is chosen from the slot's own bounds, time to time + touchArea.
                RateEntry entry = new RateEntry(i, rate, time, RecyclerBarEntry.getRangeState(config, time, time + touchArea));
                entry.rateValue = rate;
                entry.localDate = end;
                entries.add(entry);
            }
            end = end.minusDays(1);
        }
        return entries;
    }

    /**
     * One day's line of count slots, oldest first, from the day's samples (a missing record gives
     * empty slots); the day is the record's, else the source report's. With skipFuture, slots not
     * yet reached stay 0. config may be null.
     */
    public static List<RateEntry> buildRateEntries(BarLayoutConfig config, HeartRateRateSource source,
                                                   DailyHrmRecord record, int count, boolean skipFuture) {
        List<RateEntry> entries = new ArrayList<>();
        HeartRateReport report = source == null ? null : source.getReport();
        if (record == null && report == null) {
            return entries;
        }
        long dayStart = record != null ? record.time
                : PaceFormatter.dayStartSeconds(PaceFormatter.toLocalDateFromSeconds(report.time));
        int[] rates = (record != null ? record : new DailyHrmRecord(dayStart)).getHeartRates(count);
        // 24 slots give 3600 seconds each, with slot i starting at dayStart + i * 3600. count must
        // be positive.
        long touchArea = 86400L / count;
        for (int i = 0; i < count; i++) {
            long time = dayStart + i * touchArea;
            // Without skipFuture, slots after now keep whatever getHeartRates gave.
            int rate = skipFuture && PaceFormatter.isInFuture(time) ? 0 : rates[i];
            RateEntry entry = new RateEntry(i, rate, time, RecyclerBarEntry.getRangeState(config, time, time + touchArea));
            entry.rateValue = rate;
            entries.add(entry);
        }
        return entries;
    }

    /** The average, resting, maximum and minimum rates of the period, in that order. */
    public static List<TimeFormatter> buildDetailItems(Context context, RateData data) {
        List<TimeFormatter> items = new ArrayList<>();
        if (data == null) {
            return items;
        }
        // The average row is always present; the other rows appear only when the data has them.
        items.add(new TimeFormatter(context.getString(R.string.avg_heart_rate_name), rateText(context, data.avgHrm)));
        if (data.rhrAvg != null) {
            // The resting label is a format string; filling its argument with an empty string and
            // trimming leaves only the label.
            items.add(new TimeFormatter(context.getString(R.string.data_rest_rate, "").trim(), rateText(context, data.rhrAvg)));
        }
        if (data.maxHrm != null) {
            items.add(new TimeFormatter(context.getString(R.string.data_rate_max), rateText(context, data.maxHrm.hrm)));
        }
        if (data.minHrm != null) {
            items.add(new TimeFormatter(context.getString(R.string.data_rate_min), rateText(context, data.minHrm.hrm)));
        }
        return items;
    }

    /** One row per abnormal reading: its time, then its rate. */
    public static List<TimeFormatter> buildExceptionItems(Context context, RateData data) {
        List<TimeFormatter> items = new ArrayList<>();
        if (data == null || data.hrmItems == null) {
            return items;
        }
        for (HrmItem item : data.hrmItems) {
            // Rows keep the order of hrmItems.
            items.add(new TimeFormatter(PaceFormatter.formatTimeByLocale(item.time), rateText(context, item.hrm)));
        }
        return items;
    }

    /**
     * The five zones from hardest to warm-up with their share in percent; empty when no time was
     * spent in any of them. Warm-up takes the remainder, so the shares add up to 100.
     */
    public static List<DistributionEntry> buildDistributeItems(Context context, HeartRateZoneDuration zones) {
        List<DistributionEntry> list = new ArrayList<>();
        // The five zone durations are summed, and each share below is taken of this sum.
        int total = zones.extreme + zones.anaerobic + zones.aerobic + zones.fatBurning + zones.warmUp;
        if (total == 0) {
            return list;
        }
        // Each of the first four shares is rounded on its own: durations 1, 1, 1, 0, 0 give 33,
        // 33, 33 and 0, and warm-up gets the remaining 1 even with no time in it.
        int extreme = Math.round(zones.extreme * 100f / total);
        int anaerobic = Math.round(zones.anaerobic * 100f / total);
        int aerobic = Math.round(zones.aerobic * 100f / total);
        int fatBurning = Math.round(zones.fatBurning * 100f / total);
        // Clamped to 0 when the four rounded shares already pass 100.
        int warmUp = Math.max(0, 100 - extreme - anaerobic - aerobic - fatBurning);
        // Each entry keeps the raw duration next to its percentage.
        list.add(new DistributionEntry(ColorUtil.getColor(R.color.run_rate_distribute_ee5971), context.getString(R.string.rate_dist_extreme), DistributionEntry.TYPE_HEART_RATE, zones.extreme, extreme));
        list.add(new DistributionEntry(ColorUtil.getColor(R.color.run_rate_distribute_ff835d), context.getString(R.string.rate_dist_anaerobic), DistributionEntry.TYPE_HEART_RATE, zones.anaerobic, anaerobic));
        list.add(new DistributionEntry(ColorUtil.getColor(R.color.run_rate_distribute_ffc812), context.getString(R.string.rate_dist_aerobic), DistributionEntry.TYPE_HEART_RATE, zones.aerobic, aerobic));
        list.add(new DistributionEntry(ColorUtil.getColor(R.color.run_rate_distribute_4eda84), context.getString(R.string.rate_dist_fat_burning), DistributionEntry.TYPE_HEART_RATE, zones.fatBurning, fatBurning));
        list.add(new DistributionEntry(ColorUtil.getColor(R.color.run_rate_distribute_48b5ff), context.getString(R.string.rate_dist_warm_up), DistributionEntry.TYPE_HEART_RATE, zones.warmUp, warmUp));
        return list;
    }

    private static String rateText(Context context, int rate) {
        // The rate picks the plural form and is also the format argument.
        return context.getResources().getQuantityString(R.plurals.common_unit_heart_rate_desc, rate, rate);
    }
}
