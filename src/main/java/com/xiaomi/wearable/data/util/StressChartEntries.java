/*
 * Builds the stress screen's data: level labels, legend shares per stress level, summary rows, and
 * bar entries for a day or a date range. stressStyleFlag is read again on every call, so it picks
 * the label set and is also passed into every StressEntry. pressureLabel and stressLabel use the
 * application context rather than a caller's context. Day bars split 86400 seconds into count
 * equal slots. Range bars walk from end back to start and emit one entry per date, with zero for
 * missing or future dates.
 */
package com.xiaomi.wearable.data.util;

import android.content.Context;

import com.xiaomi.common.util.ColorUtils;
import com.xiaomi.common.util.AppUtils;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.StressEntry;
import com.xiaomi.wearable.fitness.getter.daily.data.PressureLevelItem;
import com.xiaomi.wearable.fitness.getter.daily.data.StressItem;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyStressRecord;
import com.xiaomi.wearable.fitness.getter.daily.report.StressReport;
import com.xiaomi.wearable2.R;
import app.calendar.config.BarLayoutConfig;
import app.calendar.config.ChartConfig;
import app.ui.model.DistributionEntry;
import app.ui.model.TimeFormatter;
import app.fitness.daily.cache.StressRecordEntry;
import app.fitness.daily.cache.StressEntry2;
import lib.wear.app.feature.device.util.DeviceTypeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class StressChartEntries {
    /**
     * 1 selects the Normezo stress style and 0 the default. The same flag picks the labels and is
     * passed to every StressEntry.
     */
    public static int stressStyleFlag() {
        return DeviceTypeUtil.isNormezo() ? 1 : 0;
    }

    private static int proportion(int sum, int total) {
        return FitnessUtils.percentOf(sum, total);
    }

    /**
     * Level 0 maps to severe, 1 to moderate, 2 to mild, and any other value, including a negative
     * one, to relax. The style flag chooses which of the two label sets is used.
     */
    public static String pressureLabel(int level) {
        Context context = AppUtils.getApplication();
        int flg = stressStyleFlag();
        int labelRes;
        if (flg == 1) {
            switch (level) {
                case 0:
                    labelRes = R.string.press_severe_normezo;
                    break;
                case 1:
                    labelRes = R.string.press_moderate_normezo;
                    break;
                case 2:
                    labelRes = R.string.press_mild_normezo;
                    break;
                default:
                    labelRes = R.string.press_relax_normezo;
            }
        } else {
            switch (level) {
                case 0:
                    labelRes = R.string.press_severe;
                    break;
                case 1:
                    labelRes = R.string.press_moderate;
                    break;
                case 2:
                    labelRes = R.string.press_mild;
                    break;
                default:
                    labelRes = R.string.press_relax;
            }
        }
        return context.getString(labelRes);
    }

    public static List<DistributionEntry> stressLegendItems(Context context,
                                                     StressEntry2 detailItem) {
        // Returns empty when the level list is null or empty or when the total duration is 0,
        // before any share is computed. The sort works on detailItem.stressScale itself, so the
        // caller's list order changes.
        List<DistributionEntry> legendItems = new LinkedList<>();
        List<PressureLevelItem> pressureLevels = detailItem.stressScale;
        int totalValue = detailItem.totalStressDuration;
        if (pressureLevels == null || pressureLevels.size() == 0 || totalValue == 0) {
            return legendItems;
        }
        Collections.sort(pressureLevels);
        int size = pressureLevels.size();
        int preSum = 0;
        // The last item takes the remainder so the shares add up to 100
        for (int i = 0; i < size; i++) {
            PressureLevelItem levelItem = pressureLevels.get(i);
            int proportion;
            if (i == size - 1) {
                proportion = 100 - preSum;
            } else {
                proportion = proportion(levelItem.value, totalValue);
                preSum += proportion;
                // Caps the running total the same way as the step legend: any excess over 100 is
                // cut from this share, preSum is pinned at 100, and the last level gets the
                // remainder.
                if (preSum > 100) {
                    preSum -= 100;
                    proportion -= preSum;
                    preSum = 100;
                }
            }
            // A missing color falls back through getColorOrDefault. The third argument is 4 here,
            // while the step legend passes 0.
            legendItems.add(new DistributionEntry(ColorUtils.getColorOrDefault(context, levelItem.getLevelColor()),
                    context.getString(levelItem.getLevelName()), 4,
                    levelItem.value, proportion));
        }
        return legendItems;
    }

    public static List<StressEntry> stressBarEntries(DailyStressRecord dailyStressRecord, int count) {
        List<StressEntry> barEntries = new ArrayList<>();
        int[] stressEntries = dailyStressRecord.getStressValues(count);
        LocalDate date = PaceFormatter.toLocalDateFromSeconds(dailyStressRecord.time);
        long time = PaceFormatter.dayStartSeconds(date);
        // count must be positive, because 86400L / 0 throws ArithmeticException. A count of 48
        // gives 1800 s and 96 gives 900 s. A count that does not divide the day is truncated: 7
        // gives 12342 s, so the seven slots cover 86394 s and the last slot ends 6 s before
        // midnight.
        int timeUnit = (int) (86400L / count);
        for (int i = 0; i < count; i++) {
            // Walks forward from day start, so slot i reads stressEntries[i], and a future slot
            // reads 0.
            int value = PaceFormatter.isInFuture(time) ? 0 : stressEntries[i];
            StressEntry barEntry = new StressEntry(i, value, time, 3,
                    stressStyleFlag());
            barEntry.localDate = date;
            barEntries.add(barEntry);
            time += timeUnit;
        }
        return barEntries;
    }

    /**
     * Index 0 is the end date. A null or empty map gives all zeros, and the background state comes
     * from the chart config.
     */
    public static List<StressEntry> stressRangeEntries(ChartConfig config, LocalDate start, LocalDate end, Map<Long, StressReport> stressReports) {
        List<StressEntry> stressEntries = new ArrayList<>();
        for (int i = 0; !end.isBefore(start); i++) {
            long time = PaceFormatter.dayStartSeconds(end);
            LocalDate date = PaceFormatter.toLocalDateFromSeconds(time);
            StressReport stressReport = (stressReports == null || stressReports.size() <= 0) ? null : stressReports.get(time);
            int avgStress = stressReport != null && !PaceFormatter.isFutureDate(date) ? stressReport.avgStress : 0;
            int state = RecyclerBarEntry.getDateState(config, date);
            StressEntry entry = new StressEntry(i, avgStress, time, state, stressStyleFlag());
            entry.localDate = date;
            stressEntries.add(entry);
            end = end.minusDays(1);
        }
        return stressEntries;
    }

    private static List<StressEntry> dayStressEntries(BarLayoutConfig barConfig,
                                                      StressEntry2 stressSummary,
                                                      DailyStressRecord stressRecord) {
        // A null summary or a missing max or min is replaced by a new StressItem, so the field
        // reads below never meet null.
        StressItem maxStress = stressSummary == null
                ? null : stressSummary.maxStress;
        if (maxStress == null) {
            maxStress = new StressItem();
        }
        StressItem minStress = stressSummary == null
                ? null : stressSummary.minStress;
        if (minStress == null) {
            minStress = new StressItem();
        }
        int count = barConfig.displayNumbers;
        List<StressEntry> barEntries = new ArrayList<>();
        int[] stressEntries = stressRecord.getStressValues(count);
        LocalDate date = PaceFormatter.toLocalDateFromSeconds(stressRecord.time);
        long time = PaceFormatter.dayStartSeconds(date.plusDays(1));
        int timeUnit = (int) (86400L / count);
        // Walks the day backwards; a slot holding the max or min reading shows that reading
        for (int i = 0; i < count; i++) {
            time -= timeUnit;
            int value;
            if (PaceFormatter.isInFuture(time)) {
                value = 0;
            } else if (maxStress.time >= time && maxStress.time < time + timeUnit) {
                value = maxStress.stress;
            } else if (minStress.time >= time && minStress.time < time + timeUnit) {
                value = minStress.stress;
            } else {
                // Because the walk goes backwards, the array is read from its end: i=0 is the last
                // slot of the day and reads stressEntries[count-1].
                value = stressEntries[count - i - 1];
            }
            int state = RecyclerBarEntry.getRangeState(barConfig, time, time + timeUnit);
            StressEntry barEntry = new StressEntry(i, value, time, state, stressStyleFlag());
            barEntry.localDate = date;
            barEntries.add(barEntry);
        }
        return barEntries;
    }

    /**
     * Both maps are keyed by day-start seconds. An empty DailyStressRecord stands in for a missing
     * day, so each day still yields displayNumbers entries. A day with no summary gets no max or
     * min override.
     */
    public static List<StressEntry> dayStressRangeEntries(BarLayoutConfig layoutConfig, LocalDate start,
                                                          LocalDate end, Map<Long, DailyStressRecord> stressRecords,
                                                          Map<Long, StressRecordEntry> dailyStressSummariesMap) {
        List<StressEntry> barEntries = new ArrayList<>();
        DailyStressRecord r;
        while (!end.isBefore(start)) {
            long time = PaceFormatter.dayStartSeconds(end);
            StressRecordEntry summary = dailyStressSummariesMap == null
                    ? null : dailyStressSummariesMap.get(time);
            StressEntry2 stressSummary = summary == null
                    ? null : summary.stress;
            r = null;
            if (stressRecords != null) {
                r = stressRecords.get(time);
            }
            if (r == null) {
                r = new DailyStressRecord(time);
            }
            barEntries.addAll(dayStressEntries(layoutConfig, stressSummary, r));
            end = end.minusDays(1);
        }
        return barEntries;
    }

    /**
     * Works like stressRangeEntries but uses the default date state instead of a chart config.
     */
    public static List<StressEntry> stressDateEntries(LocalDate start, LocalDate end, Map<Long, StressReport> stressReports) {
        List<StressEntry> stressEntries = new ArrayList<>();
        StressReport stressReport;
        int i = 0;
        while (!end.isBefore(start)) {
            long time = PaceFormatter.dayStartSeconds(end);
            LocalDate date = PaceFormatter.toLocalDateFromSeconds(time);
            stressReport = null;
            if (stressReports != null && stressReports.size() > 0) {
                stressReport = stressReports.get(time);
            }
            int avgStress = stressReport != null && !PaceFormatter.isFutureDate(date) ? stressReport.avgStress : 0;
            int state = RecyclerBarEntry.getDefaultDateState(date);
            StressEntry entry = new StressEntry(i, avgStress, time, state, stressStyleFlag());
            entry.localDate = date;
            stressEntries.add(entry);
            i++;
            end = end.minusDays(1);
        }
        return stressEntries;
    }

    public static String stressLabel(int minValue) {
        // Turns a stress value into its level under the current style, then returns that level's
        // label.
        return pressureLabel(StressEntry.getPressLevel(minValue, stressStyleFlag()));
    }

    public static List<TimeFormatter> stressSummaryItems(Context context, StressEntry2 stressSummary) {
        List<TimeFormatter> summaryItems = new ArrayList<>();
        // A summary whose time is 0 is treated as absent and gives no rows.
        if (stressSummary.time == 0) {
            return summaryItems;
        }
        int avgStress = stressSummary.avgStress;
        summaryItems.add(new TimeFormatter(context.getString(R.string.stress_summary_avg),
                String.valueOf(avgStress)));
        StressItem stressItem = stressSummary.maxStress;
        // A missing max or min still adds its row, but with an empty string as the value.
        String maxStress = stressItem == null ? "" : String.valueOf(stressItem.stress);
        summaryItems.add(new TimeFormatter(context.getString(R.string.stress_summary_max),
                maxStress));
        StressItem minStress = stressSummary.minStress;
        String minValue = minStress == null ? "" : String.valueOf(minStress.stress);
        summaryItems.add(new TimeFormatter(context.getString(R.string.stress_summary_min),
                minValue));
        // The three duration rows are added only when they are non-null, in this order: high
        // stress, longest stress, longest relax.
        Integer moderateDuration = stressSummary.highStressDuration;
        if (moderateDuration != null) {
            String moderate = PaceFormatter.formatDurationLocalized(moderateDuration);
            summaryItems.add(new TimeFormatter(context.getString(R.string.stress_summary_moderate_duration),
                    moderate));
        }
        Integer longestPressDuration = stressSummary.maxStressDuration;
        if (longestPressDuration != null) {
            String longestPress = PaceFormatter.formatDurationLocalized(longestPressDuration);
            summaryItems.add(new TimeFormatter(context.getString(R.string.stress_summary_longest_press_duration),
                    longestPress));
        }
        Integer longestRelaxDuration = stressSummary.maxRelaxDuration;
        if (longestRelaxDuration != null) {
            String longestRelax = PaceFormatter.formatDurationLocalized(longestRelaxDuration);
            summaryItems.add(new TimeFormatter(context.getString(R.string.stress_summary_longest_relax_duration),
                    longestRelax));
        }
        return summaryItems;
    }
}
