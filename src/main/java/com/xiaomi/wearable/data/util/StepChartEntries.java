/*
 * Builds the step screen's chart and text data: legend shares per activity type, summary rows,
 * half-hour bars for one or several days, daily bars over a date range, and up to four active
 * stages. Half-hour bars are found by adding each item's timeOffset to the day's start seconds and
 * looking up that exact key, so an item that is off the 30-minute grid is never drawn. Range
 * methods walk from the later date back to the earlier one and emit an entry for every date, with
 * zero for missing or future days. A range of 0 picks the single-day variant in the summary and
 * active-stage methods.
 */
package com.xiaomi.wearable.data.util;

import android.content.Context;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.wearable.data.sportbasic.activemodel.ActiveModelItem;
import com.xiaomi.wearable.fitness.getter.daily.data.DailyActiveData;
import com.xiaomi.wearable.fitness.getter.daily.data.SportTypeItem;
import com.xiaomi.wearable.fitness.getter.daily.data.StepsItem;
import com.xiaomi.wearable.fitness.getter.daily.record.SleepStageRecord;
import com.xiaomi.wearable.fitness.getter.daily.record.StepsRecord;
import com.xiaomi.wearable.fitness.getter.daily.report.StepsReport;
import app.calendar.config.BarLayoutConfig;
import app.calendar.config.ChartConfig;
import app.ui.model.DistributionEntry;
import app.ui.model.TimeFormatter;
import app.fitness.daily.cache.StepsEntry;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class StepChartEntries {
    private static int proportion(int sum, int total) {
        return FitnessUtils.percentOf(sum, total);
    }

    /**
     * Returns an empty list when activitySteps is null or empty. The sort works on
     * stepSummary.activitySteps itself, so the caller's list order changes. Each entry gets the
     * type's color, its localized name, 0, the raw step value and the percentage.
     */
    public static List<DistributionEntry> stepLegendItems(Context context, StepsEntry stepSummary) {
        List<DistributionEntry> legendItems = new LinkedList<>();
        List<SportTypeItem> stepTypeItems = stepSummary.activitySteps;
        if (stepTypeItems != null && stepTypeItems.size() != 0) {
            int total = 0;
            for (SportTypeItem temp : stepTypeItems) {
                total += temp.value;
            }
            Collections.sort(stepTypeItems);
            int size = stepTypeItems.size();
            int preSum = 0;
            // The last item takes the remainder so the shares add up to 100
            for (int i = 0; i < size; i++) {
                SportTypeItem typeItem = stepTypeItems.get(i);
                int proportion;
                // With one item the loop goes straight here, so that item gets 100.
                if (i == size - 1) {
                    proportion = 100 - preSum;
                } else {
                    proportion = proportion(typeItem.value, total);
                    preSum += proportion;
                    // This keeps the running sum at 100 or below. If percentOf gave 60 and then 45
                    // ahead of a third item, preSum reaches 105, so the second share is cut to 40,
                    // preSum is pinned at 100 and the last item gets 0.
                    if (preSum > 100) {
                        preSum -= 100;
                        proportion -= preSum;
                        preSum = 100;
                    }
                }
                legendItems.add(new DistributionEntry(typeItem.getCalorieColor(),
                        context.getString(typeItem.getStepTypeName()), 0, typeItem.value, proportion));
            }
        }
        return legendItems;
    }

    /**
     * A range of 0 means a single day: that adds total steps and active duration and leaves out
     * average active duration. Average steps is added for any range when it is present. Rows come
     * out in the order: average steps, average duration, steps, duration.
     */
    public static List<TimeFormatter> stepSummaryItems(Context context, StepsEntry stepSummary,
                                                     int range) {
        List<TimeFormatter> summaryItems = new LinkedList<>();
        // avgSteps chooses the plural form and also fills in the number.
        if (stepSummary.avgSteps != null) {
            String steps = context.getResources().getQuantityString(R.plurals.common_unit_step_desc,
                    stepSummary.avgSteps, stepSummary.avgSteps);
            summaryItems.add(new TimeFormatter(context.getString(R.string.step_detail_avg_steps),
                    steps));
        }
        Integer avgActiveDuration = stepSummary.avgActiveDuration;
        if (avgActiveDuration != null && range != 0) {
            String duration = PaceFormatter.formatDurationLocalized(avgActiveDuration);
            summaryItems.add(new TimeFormatter(
                    context.getString(R.string.step_detail_avg_activity_duration), duration));
        }
        if (range == 0) {
            summaryItems.add(new TimeFormatter(context.getString(R.string.data_step_summary_steps),
                    Integer.toString(stepSummary.steps)));
        }
        Integer activeDuration = stepSummary.activeDuration;
        if (activeDuration != null && range == 0) {
            String durationText = PaceFormatter.formatDurationLocalized(activeDuration);
            summaryItems.add(new TimeFormatter(
                    context.getString(R.string.step_detail_activity_duration), durationText));
        }
        return summaryItems;
    }

    // Indexes the steps by absolute timestamp, also storing it on each item
    private static Map<Long, StepsItem> stepsByTime(StepsRecord stepRecord, long time) {
        List<StepsItem> steps = stepRecord.steps;
        Map<Long, StepsItem> itemMap = new HashMap<>();
        if (steps != null && steps.size() > 0) {
            for (StepsItem item : steps) {
                // This writes the absolute timestamp onto each item as a side effect. A later item
                // with the same offset replaces the earlier one in the map.
                itemMap.put(item.timestamp = time + item.timeOffset, item);
            }
        }
        return itemMap;
    }

    /**
     * Walks forward from day start in count slots of 30 minutes, so index 0 is 00:00. For example,
     * timeOffset 1800 lands on bar 1, while 900 matches no bar.
     */
    public static List<RecyclerBarEntry> stepBarEntries(StepsRecord stepRecord, int count) {
        List<RecyclerBarEntry> barEntries = new ArrayList<>();
        LocalDate date = PaceFormatter.toLocalDateFromSeconds(stepRecord.time);
        long baseTime = PaceFormatter.dayStartSeconds(date);
        int timeUnit = 30*60;
        Map<Long, StepsItem> itemMap = stepsByTime(stepRecord, baseTime);
        for (int i = 0; i < count; i++) {
            StepsItem item = itemMap.get(baseTime);
            int value = 0;
            // Slots that have not started yet show zero even if data exists for them.
            if (item != null && !PaceFormatter.isInFuture(baseTime)) {
                value = item.steps;
            }
            RecyclerBarEntry barEntry = new RecyclerBarEntry(i, value, baseTime, 3);
            barEntry.localDate = date;
            barEntries.add(barEntry);
            baseTime += timeUnit;
        }
        return barEntries;
    }

    public static List<ActiveModelItem> topActiveItems(List<SleepStageRecord> activeRecords, int range) {
        List<ActiveModelItem> itemList = new LinkedList();
        // The result is empty unless range is 0 and at least one record is present.
        if (activeRecords == null || activeRecords.size() == 0 || range != 0) {
            return itemList;
        }
        // Only the first record with stages is used; at most four active stages are taken from it
        for (SleepStageRecord record : activeRecords) {
            List<DailyActiveData> stages = record.stages;
            if (stages == null || stages.size() == 0) {
                continue;
            }
            int size = stages.size();
            DailyActiveData stageItem;
            int i = 0;
            int j = 1;
            // Every item added gets this same value, 3.
            int tc = 3;
            // j counts the items added, so the loop stops after the fourth moving stage or at the
            // end of the list. Stages that are not moving are skipped and not counted.
            while (i < size && j <= 4) {
                stageItem = stages.get(i);
                if (stageItem.isMoving()) {
                    itemList.add(new ActiveModelItem(stageItem, tc));
                    j += 1;
                }
                i += 1;
            }
            break;
        }
        // The order comes from ActiveModelItem's natural ordering, not from the stage order.
        Collections.sort(itemList);
        return itemList;
    }

    /**
     * Index 0 is the end date. The map is keyed by day-start seconds, and a null or empty map
     * gives all zeros.
     */
    public static List<RecyclerBarEntry> reportRangeEntries(ChartConfig chartConfig, LocalDate start, LocalDate end, Map<Long, StepsReport> stepReports) {
        List<RecyclerBarEntry> barEntries = new LinkedList<>();
        int i = 0;
        while (!end.isBefore(start)) {
            long time = PaceFormatter.dayStartSeconds(end);
            LocalDate date = PaceFormatter.toLocalDateFromSeconds(time);
            StepsReport stepReport = (stepReports == null || stepReports.size() <= 0) ? null : stepReports.get(time);
            int steps = stepReport != null && !PaceFormatter.isFutureDate(date) ? stepReport.steps : 0;
            int bgState = RecyclerBarEntry.getDateState(chartConfig, date);
            RecyclerBarEntry barEntry = new RecyclerBarEntry(i, steps, time, bgState);
            barEntry.localDate = date;
            barEntries.add(barEntry);
            i++;
            end = end.minusDays(1);
        }
        return barEntries;
    }

    /**
     * Counts displayNumbers half-hour slots back from the next midnight. With 48 slots this covers
     * the whole day, with index 0 at 23:30; with fewer slots only the end of the day is covered.
     * stepsByTime is given the day start, so its keys line up with these slot times.
     */
    public static List<RecyclerBarEntry> dayStepEntries(BarLayoutConfig layoutConfig, StepsRecord stepRecord) {
        int getterCount = layoutConfig.displayNumbers;
        List<RecyclerBarEntry> barEntries = new ArrayList<>();
        LocalDate date = PaceFormatter.toLocalDateFromSeconds(stepRecord.time);
        long beginTime = PaceFormatter.dayStartSeconds(date);
        long time = PaceFormatter.dayStartSeconds(date.plusDays(1));
        Map<Long, StepsItem> itemMap = stepsByTime(stepRecord, beginTime);
        for (int i = 0; i < getterCount; i++) {
            // The decrement comes first, so the first slot is the last half hour of the day.
            time -= 30 * 60;
            StepsItem item = itemMap.get(time);
            int value = (item == null || PaceFormatter.isInFuture(time))
                    ? 0 : item.steps;
            // The background state is taken from the layout config for the half-open slot [time,
            // time+1800).
            int state = RecyclerBarEntry.getRangeState(layoutConfig, time, time + 30 * 60);
            RecyclerBarEntry barEntry = new RecyclerBarEntry(i, value, time, state);
            barEntry.localDate = date;
            barEntries.add(barEntry);
        }
        return barEntries;
    }

    /**
     * Concatenates per-day step bars, latest day first. A missing day gets an empty StepsRecord,
     * so every day still yields layoutConfig.displayNumbers bars.
     */
    public static List<RecyclerBarEntry> dayStepRangeEntries(BarLayoutConfig layoutConfig, LocalDate end,
                                                             LocalDate start, Map<Long, StepsRecord> stepRecords) {
        // Here end comes before start. An empty StepsRecord stands in for a missing day, and the
        // index restarts at 0 for each day's bars.
        List<RecyclerBarEntry> barEntries = new ArrayList<>();
        StepsRecord r;
        while (!end.isBefore(start)) {
            long time = PaceFormatter.dayStartSeconds(end);
            r = null;
            if (stepRecords != null) {
                r = stepRecords.get(time);
            }
            if (r == null) {
                r = new StepsRecord(time);
            }
            barEntries.addAll(dayStepEntries(layoutConfig, r));
            end = end.minusDays(1);
        }
        return barEntries;
    }

    /**
     * Works like reportRangeEntries but uses the default date state instead of a chart config. An
     * empty map simply finds nothing.
     */
    public static List<RecyclerBarEntry> reportDateEntries(LocalDate start, LocalDate end, Map<Long, StepsReport> stepRecords) {
        List<RecyclerBarEntry> barEntries = new LinkedList<>();
        StepsReport stepRecord;
        int i = 0;
        while (!end.isBefore(start)) {
            long time = PaceFormatter.dayStartSeconds(end);
            LocalDate date = PaceFormatter.toLocalDateFromSeconds(time);
            stepRecord = null;
            if (stepRecords != null) {
                stepRecord = stepRecords.get(time);
            }
            int steps = stepRecord != null && !PaceFormatter.isFutureDate(date) ? stepRecord.steps : 0;
            int bgState = RecyclerBarEntry.getDefaultDateState( date);
            RecyclerBarEntry barEntry = new RecyclerBarEntry(i, steps, time, bgState);
            barEntry.localDate = date;
            barEntries.add(barEntry);
            i++;
            end = end.minusDays(1);
        }
        return barEntries;
    }

}
