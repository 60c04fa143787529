/*
 * Turns daily sleep reports, per-stage sleep records and period summaries into chart entries, list
 * items and localized texts for the sleep screens. Bar entries come from the report map through
 * createSleepEntry and buildBarModel. The stage timeline comes from buildSleepItems, and the
 * summary cards from buildSleepValueItems and buildSleepStageItems. Texts are chosen either at
 * random by score band, through the SleepFeedback code table, or through a three-way lookup on
 * quality, duration and continuity. SleepFragment.isInitialized and FitnessSwitch.isEnabled() are
 * read on each call and change which fields count and which text path is used.
 */
package com.xiaomi.wearable.data.util;

import android.content.Context;

import androidx.annotation.StringRes;

import com.xiaomi.common.util.AppUtils;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.SleepEntry;
import com.xiaomi.viewlib.chart.entrys.SleepItemEntry;
import com.xiaomi.viewlib.chart.entrys.model.BarModel;
import com.xiaomi.viewlib.chart.entrys.model.BarSegment;
import com.xiaomi.wearable.data.sportbasic.sleep.SleepFragment;
import com.xiaomi.wearable.data.sportbasic.sleep.recycler.SleepDistributeItem;
import com.xiaomi.wearable.data.sportbasic.sleep.recycler.SleepSummaryItem;
import com.xiaomi.wearable.fitness.getter.daily.data.SleepItem;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyNightSleepRecord;
import com.xiaomi.wearable.fitness.getter.daily.report.SleepReport;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.calendar.config.ChartConfig;
import modules.wear.app.fitness.chart.config.FitnessSwitch;
import app.fitness.daily.cache.SleepEntry2;
import app.health.tips.HealthTips;

import org.joda.time.LocalDate;

public class SleepDataUtil {

    /**
     * Converts a minute count to fractional hours, e.g. 90 minutes gives 1.5f; bar segment values
     * are kept in hours.
     */
    private static float minutesToHours(float minutes) {
        return 1.0f * minutes / 60.0f;
    }

    /**
     * Adds up the values of all segments, giving the bar height in hours; an empty model gives 0.
     */
    private static float sumBarSegments(BarModel barModel) {
        int size = barModel.entries.size();
        float value = 0f;
        for (int i = 0; i < size; i++) {
            value += barModel.entries.get(i).value;
        }
        return value;
    }

    private static int percentOf(int part, int total) {
        return FitnessUtils.percentOf(part, total);
    }

    /**
     * Builds one day's bar: the duration used for the time span is night sleep only, or night plus
     * daytime sleep once SleepFragment.isInitialized is set. It stays 0 when the report is null or
     * the date is in the future. The bar height comes from the segments, not from this duration.
     */
    private static SleepEntry createSleepEntry(SleepReport report, LocalDate today, long time, int position,
                                               int color) {
        int duration = 0;
        if (!SleepFragment.isInitialized) {
            if (report != null && !PaceFormatter.isFutureDate(today)) {
                duration = report.nightDuration;
            }

        } else if (report != null && !PaceFormatter.isFutureDate(today)) {
            int night = report.nightDuration;
            Integer day = report.dayDuration;
            // dayDuration is nullable, so a missing nap total counts as zero rather than failing
            // on unboxing.
            if (day == null) day = 0;
            duration = night + day;

        }
        // Minutes to seconds, so endTime is in the same seconds scale as bedTime and the day
        // start; e.g. night 420 plus day 30 gives 450 * 60 = 27000.
        duration *= 60;
        BarModel model = buildBarModel(report);
        // With no report the bar is anchored at the day start passed in, so startTime equals
        // endTime and sleepTime is 0.
        model.startTime = (report == null) ? time : report.bedTime;
        model.endTime = model.startTime + duration;
        model.sleepTime = duration;
        // Height is the sum of the segment hours; e.g. deep 90, light 240 and REM 90 minutes give
        // 1.5 + 4.0 + 1.5 = 7.0.
        SleepEntry entry = new SleepEntry(position, sumBarSegments(model), time, color);
        entry.date = today;
        entry.barModel = model;
        return entry;
    }

    /**
     * Stacks segments in a fixed order: deep (type 3), light (type 2), then REM (type 1) if
     * present, then daytime sleep (type 4) only when SleepFragment.isInitialized and dayDuration
     * is set. A null report yields a model with no segments.
     */
    private static BarModel buildBarModel(SleepReport report) {
        List<BarSegment> segments = new ArrayList<>();
        if (report != null) {
            BarSegment segment = new BarSegment();
            segment.value = minutesToHours(report.deepDuration);
            segment.type = 3;
            segments.add(segment);
            segment = new BarSegment();
            segment.value = minutesToHours(report.lightDuration);
            segment.type = 2;
            segments.add(segment);
            if (null != report.remDuration) {
                segment = new BarSegment();
                segment.value = minutesToHours(report.remDuration);
                segment.type = 1;
                segments.add(segment);
            }
            if (SleepFragment.isInitialized) {
                if (null != report.dayDuration) {
                    segment = new BarSegment();
                    segment.value = minutesToHours(report.dayDuration);
                    segment.type = 4;
                    segments.add(segment);
                }
            }
            // Scans from the top of the stack down and flags only the last segment with a positive
            // value. With all zero values nothing is flagged; e.g. with deep 1.5, light 4.0 and
            // REM 0, light is flagged.
            for (int i = segments.size() - 1; i >= 0; i--) {
                segment = segments.get(i);
                if (segment.value > 0) {
                    segment.flagged = true;
                    break;
                }
            }
        }
        return new BarModel(segments);
    }

    /**
     * Bands a score: below 60 is Poor, 60 to 79 is Normal, 80 and up is Good; negative scores fall
     * into Poor.
     */
    private static SleepLevel toSleepLevel(int score) {
        if (score < 60) {
            return SleepLevel.Poor;
        }
        if (score < 80) {
            return SleepLevel.Normal;
        }
        return SleepLevel.Good;
    }

    private static SleepLevel toSleepLevelFromScore(int score) {
        if (score < 60) {
            return SleepLevel.Poor;
        }
        if (score < 80) {
            return SleepLevel.Normal;
        }
        return SleepLevel.Good;
    }

    /**
     * Bands minutes by hours with exclusive upper bounds: under 5 Short, under 7 Medium, under 9
     * Advanced, else Long. For example, 420 minutes is exactly 7.0 hours and so is Advanced, while
     * 299 minutes (about 4.98) is Short.
     */
    private static SleepDurationLevel toDurationLevel(int minutes) {
        float hours = minutes * 1.0f / 60;
        if (hours < 5) {
            return SleepDurationLevel.Short;
        }
        if (hours < 7) {
            return SleepDurationLevel.Medium;
        }
        if (hours < 9) {
            return SleepDurationLevel.Advanced;
        }
        return SleepDurationLevel.Long;
    }

    /**
     * Picks one string at random from the pool for the score's band. Math.random() is in [0, 1),
     * so the cast index stays within the array. A score outside 0 to 100 leaves id at 0 and
     * returns null.
     */
    private static String randomSummaryText(Context context, int score) {
        int id = 0;
        if (score >= 90 && score <= 100) {
            int[] ids = {
                    R.string.kongming_sleep_summary_1,
                    R.string.kongming_sleep_summary_2,
                    R.string.kongming_sleep_summary_3};
            id = ids[(int) (Math.random() * ids.length)];
        } else if (score >= 80 && score < 90) {
            int[] ids = {
                    R.string.kongming_sleep_summary_4,
                    R.string.kongming_sleep_summary_5,
                    R.string.kongming_sleep_summary_6,
                    R.string.kongming_sleep_summary_7
            };
            id = ids[(int) (Math.random() * ids.length)];
        } else if (score >= 70 && score < 80) {
            int[] ids = {
                    R.string.kongming_sleep_summary_8,
                    R.string.kongming_sleep_summary_9,
                    R.string.kongming_sleep_summary_10
            };
            id = ids[(int) (Math.random() * ids.length)];
        } else if (score >= 60 && score < 70) {
            int[] ids = {
                    R.string.kongming_sleep_summary_11,
                    R.string.kongming_sleep_summary_12,
                    R.string.kongming_sleep_summary_13
            };
            id = ids[(int) (Math.random() * ids.length)];
        } else if (score >= 50 && score < 60) {
            int[] ids = {
                    R.string.kongming_sleep_summary_14,
                    R.string.kongming_sleep_summary_15
            };
            id = ids[(int) (Math.random() * ids.length)];
        } else if (score >= 0 && score < 50) {
            int[] ids = {
                    R.string.kongming_sleep_summary_16,
                    R.string.kongming_sleep_summary_17,
                    R.string.kongming_sleep_summary_18
            };
            id = ids[(int) (Math.random() * ids.length)];
        }
        return id != 0 ? context.getString(id) : null;
    }

    /**
     * With the switch on, the text comes from the random pool keyed by totalScore. Otherwise the
     * numeric sleepSummary code is looked up in SleepFeedback. A null summary, a null code, or a
     * code absent from the table each give null.
     */
    public static String getSleepSummary(Context context, SleepEntry2 sum) {
        if (FitnessSwitch.isEnabled()) {
            return (sum == null) ? null : randomSummaryText(context, sum.totalScore);
        }
        String sleepSummary = null;
        if (sum != null && sum.sleepSummary != null) {
            SleepFeedback sleepFeedback = SleepFeedback.getInstance(sum.sleepSummary);
            if (sleepFeedback != null) {
                sleepSummary = context.getString(sleepFeedback.resId);
            }
        }
        return sleepSummary;
    }

    /**
     * Reads the application context, so it can be called without a Context. Only types 0 to 3 have
     * names; any other type, including 4, returns the empty string.
     */
    public static String getSleepStageName(BarSegment barSegment) {
        Context context = AppUtils.getApplication();
        int type = barSegment.type;
        String name = "";
        switch (type) {
            case 0:
                name = context.getString(R.string.sleep_wake);
                break;
            case 3:
                name = context.getString(R.string.sleep_deep);
                break;
            case 1:
                name = context.getString(R.string.sleep_eye_move);
                break;
            case 2:
                name = context.getString(R.string.sleep_slumber);
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * Turns the record's stage list into timeline entries; a null record or an empty list gives an
     * empty list. Every item produces one entry, and zero-length stages are widened to one unit.
     */
    public static List<SleepItemEntry> buildSleepItems(DailyNightSleepRecord report) {
        List<SleepItem> items = (null == report) ? null : report.sleepItems;
        List<SleepItemEntry> list = new LinkedList<>();
        if (items == null || items.size() == 0) {
            return list;
        }
        // The first item's start is the timeline origin, so X is seconds since the first stage
        // began; e.g. stages starting at 1000 and 1600 get X of 0 and 600.
        long dayStart = items.get(0).startTime;
        for (int i = 0; i < items.size(); i++) {
            SleepItem item = items.get(i);
            SleepItemEntry entry = new SleepItemEntry();
            BarSegment seg = new BarSegment();
            seg.type = FitnessUtils.toSportTypeIndex(item.sleepState);
            seg.color = BarSegment.getStageColor(seg.type);
            // Only the first stage in input order is marked kind 1; all later stages are kind 2.
            if (i == 0) {
                entry.kind = 1;
            } else {
                entry.kind = 2;
            }
            seg.startTime = item.startTime;
            seg.endTime = item.endTime;
            // The entry's date is taken from the stage's end, so a stage ending after midnight is
            // dated to the next day.
            entry.date = PaceFormatter.toLocalDateFromSeconds(seg.endTime);
            entry.endTime = seg.endTime;
            entry.barSegment = seg;
            // Y is offset by one so that stage type 0 sits at row 1 rather than on the axis.
            entry.setY(seg.type + 1);
            entry.setX(seg.startTime - dayStart);
            seg.duration = (int) (seg.endTime - seg.startTime);
            if (seg.duration == 0) {
                seg.duration = 1; // clipping to 1
            }
            // Inserting at the head reverses the order: the returned list runs from the last stage
            // to the first, and the kind 1 entry ends up last.
            list.add(0, entry);
        }
        return list;
    }

    /**
     * Builds one bar per day, walking from end back to start, both inclusive. Index 0 is therefore
     * the end day; if start is after end, the list is empty. Reports are keyed by the day's start
     * in seconds, and a day with no key gets an empty bar. The colour state is derived from the
     * chart config.
     */
    public static List<SleepEntry> buildSleepEntries(ChartConfig chartConfig, LocalDate start, LocalDate end, Map<Long, SleepReport> sleepReports) {
        List<SleepEntry> chartModels = new LinkedList<>();
        int index = 0;
        for (LocalDate day = end; !day.isBefore(start); day = day.minusDays(1)) {
            long time = PaceFormatter.dayStartSeconds(day);
            // The date is recomputed from the start-of-day seconds, so each entry carries the date
            // that matches the key used for lookup.
            LocalDate date = PaceFormatter.toLocalDateFromSeconds(time);
            SleepReport sleepReport = null;
            if (sleepReports != null && sleepReports.size() > 0) {
                sleepReport = sleepReports.get(time);
            }
            SleepEntry entry = createSleepEntry(sleepReport, date, time, index, RecyclerBarEntry.getDateState(chartConfig, date));
            chartModels.add(entry);
            index++;
        }
        return chartModels;
    }

    /**
     * Same walk as the overload above, but the colour state comes from the date alone, with no
     * chart config.
     */
    public static List<SleepEntry> buildSleepEntries(LocalDate start, LocalDate end, Map<Long, SleepReport> sleepReports) {
        List<SleepEntry> chartModels = new LinkedList<>();
        int index = 0;
        for (LocalDate day = end; !day.isBefore(start); day = day.minusDays(1)) {
            long time = PaceFormatter.dayStartSeconds(day);
            LocalDate date = PaceFormatter.toLocalDateFromSeconds(time);
            SleepReport sleepReport = null;
            if (sleepReports != null && sleepReports.size() > 0) {
                sleepReport = sleepReports.get(time);
            }
            SleepEntry entry = createSleepEntry(sleepReport, date, time, index, RecyclerBarEntry.getDefaultDateState(date));
            chartModels.add(entry);
            index++;
        }
        return chartModels;
    }

    /**
     * Expects a non-null summary. Adds a kind 0 item for the recovery score and a kind 2 item for
     * the friendly score, each only when present; it can return 0, 1 or 2 items.
     */
    public static List<SleepSummaryItem> buildSleepValueItems(SleepEntry2 summary) {
        List<SleepSummaryItem> values = new ArrayList<>();
        if (summary.recoveryScore != null) {
            values.add(new SleepSummaryItem(0, summary.recoveryScore));
        }
        if (summary.friendlyScore != null) {
            values.add(new SleepSummaryItem(2, summary.friendlyScore));
        }
        return values;
    }

    /**
     * Returns nothing when the total duration is 0, which keeps the percentages from dividing by
     * zero.
     */
    public static List<SleepDistributeItem> buildSleepStageItems(SleepEntry2 summary) {
        List<SleepDistributeItem> items = new LinkedList<>();
        if (summary.totalDuration == 0) {
            return items;
        }
        int deep = summary.deepDuration;
        int light = summary.lightDuration;
        int deepPer = percentOf(deep, summary.totalDuration);
        // Light sleep gets the remainder, 100 minus deep and minus REM when present, so the shown
        // shares sum to 100 whatever rounding percentOf applies. For example, if deep and REM come
        // out at 21 and 19, light gets 60.
        int lightPer = 100 - deepPer;
        Integer rem = summary.remDuration;
        int remPer = 0;
        if (rem != null) {
            remPer = percentOf(rem, summary.totalDuration);
            lightPer -= remPer;
        }
        items.add(new SleepDistributeItem(deep, deepPer, 2));
        items.add(new SleepDistributeItem(light, lightPer, 3));
        if (rem != null) {
            items.add(new SleepDistributeItem(rem, remPer, 4));
        }
        // Awake time is listed with its minutes but a share of 0, so it does not change the 100
        // total split among the sleep stages.
        Integer awake = summary.awakeDuration;
        if (awake != null) {
            items.add(new SleepDistributeItem(awake, 0, 5));
        }
        return items;
    }

    /**
     * Expects a non-null summary. A non-zero friendlyScore selects the newer quality label.
     * Otherwise the older label is used with qualityScore, which counts as 0 when null.
     */
    public static String getSleepLabel(SleepEntry2 summary) {
        return (summary.friendlyScore != null && summary.friendlyScore != 0) ?
                HealthTips.getSleepQualityLabel(summary.friendlyScore)
                : HealthTips.getSleepQualityLabelOld(summary.qualityScore != null ? summary.qualityScore : 0);
    }

    /**
     * Same choice as getSleepLabel, applied to a single day's report, which must be non-null.
     */
    public static String getReportSleepLabel(SleepReport sleepReport) {
        return (sleepReport.friendlyScore != null && sleepReport.friendlyScore != 0) ?
                HealthTips.getSleepQualityLabel(sleepReport.friendlyScore)
                : HealthTips.getSleepQualityLabelOld(sleepReport.qualityScore != null ? sleepReport.qualityScore : 0);
    }

    /**
     * Picks a description from three banded inputs: the quality score, the night duration and the
     * continuity score. Returns -1 when there is no quality score or when the switch is on. Each
     * case returns directly, so there is no fall-through between outer cases; any default is
     * grouped with a listed case. For example, quality 85 (Good), night 480 minutes (8 h,
     * Advanced) and continuity 70 (Normal) give sleep_desc_good_but_discontinuous.
     */
    @StringRes
    private static int getDescriptionResId(SleepEntry2 summary) {
        if (summary.qualityScore == null) {
            return -1;
        }
        if (FitnessSwitch.isEnabled()) {
            return -1;
        }
        SleepLevel scoreLevel = toSleepLevelFromScore(summary.qualityScore);
        SleepDurationLevel durationLevel = toDurationLevel(summary.nightDuration);
        SleepLevel continuityLevel = toSleepLevel(summary.continuityScore);
        switch (scoreLevel) {
            case Good: {
                switch (durationLevel) {
                    case Long: {
                        switch (continuityLevel) {
                            case Good:
                                return R.string.sleep_desc_well_highly;
                            case Normal:
                                return R.string.sleep_desc_optional_structure;
                            default:
                            case Poor:
                                return R.string.sleep_desc_well_but_discontinuous;
                        }
                    }
                    case Advanced: {
                        switch (continuityLevel) {
                            case Good:
                                return R.string.sleep_desc_full_and_continuous;
                            case Normal:
                                return R.string.sleep_desc_good_but_discontinuous;
                            default:
                            case Poor:
                                return R.string.sleep_desc_well_but_discontinuous;
                        }
                    }
                    case Medium: {
                        switch (continuityLevel) {
                            case Good:
                                return R.string.sleep_desc_well_and_deep;
                            case Normal:
                                return R.string.sleep_desc_good_but_discontinuous;
                            default:
                            case Poor:
                                return R.string.sleep_desc_well_but_discontinuous;
                        }
                    }
                    default:
                    case Short: {
                        switch (continuityLevel) {
                            case Good:
                                return R.string.sleep_desc_deep_but_short;
                            case Normal:
                                return R.string.sleep_desc_short_and_not_refreshing;
                            default:
                            case Poor:
                                return R.string.sleep_desc_good_but_short_and_dicontinuous;
                        }
                    }
                }
            }
            case Normal: {
                switch (durationLevel) {
                    case Long: {
                        switch (continuityLevel) {
                            case Good:
                                return R.string.sleep_desc_good_not_refreshing;
                            case Normal:
                                return R.string.sleep_desc_good_and_recovering;
                            default:
                            case Poor:
                                return R.string.sleep_desc_good_but_irregular;
                        }
                    }
                    case Advanced: {
                        switch (continuityLevel) {
                            case Good:
                                return R.string.sleep_desc_continuous_but_normal_quality;
                            case Normal:
                                return R.string.sleep_desc_long_but_normal_quality;
                            default:
                            case Poor:
                                return R.string.sleep_desc_long_but_discontinuous;
                        }
                    }
                    case Medium: {
                        switch (continuityLevel) {
                            case Good:
                                return R.string.sleep_desc_continuous_but_nervous;
                            case Normal:
                                return R.string.sleep_desc_not_refreshing;
                            default:
                            case Poor:
                                return R.string.sleep_desc_discontinuous;
                        }
                    }
                    default:
                    case Short: {
                        switch (continuityLevel) {
                            case Normal:
                                return R.string.sleep_desc_short_and_not_refreshing;
                            case Good:
                                return R.string.sleep_desc_short_but_continuous;
                            default:
                            case Poor:
                                return R.string.sleep_desc_short_and_discontinuous;
                        }
                    }
                }
            }
            default:
            case Poor: {
                switch (durationLevel) {
                    case Long: {
                        switch (continuityLevel) {
                            default:
                            case Good:
                                return R.string.sleep_desc_continuous_but_poor_quality;
                            case Normal:
                                return R.string.sleep_desc_long_but_poor_quality;
                            case Poor:
                                return R.string.sleep_desc_discontinuous_but_poor_quality;
                        }
                    }
                    case Advanced: {
                        switch (continuityLevel) {
                            case Good:
                                return R.string.sleep_desc_continuous_but_poor_quality;
                            default:
                            case Normal:
                                return R.string.sleep_desc_poor_quality;
                            case Poor:
                                return R.string.sleep_desc_poor_quality_and_poor_structure;
                        }
                    }
                    case Medium: {
                        switch (continuityLevel) {
                            case Good:
                                return R.string.sleep_desc_continuous_but_poor_quality;
                            default:
                            case Normal:
                                return R.string.sleep_desc_poor_quality;
                            case Poor:
                                return R.string.sleep_desc_poor_quality_and_poor_structure;
                        }
                    }
                    default:
                    case Short: {
                        switch (continuityLevel) {
                            case Normal:
                                return R.string.sleep_desc_poor_quality_and_not_refreshing;
                            case Good:
                                return R.string.sleep_desc_short_but_continuous;
                            default:
                            case Poor:
                                return R.string.sleep_desc_short_and_poor_quality;
                        }
                    }
                }
            }
        }
    }

    /**
     * The chosen description string is a format pattern whose argument is filled with the
     * localized "this month" text. It returns null when no description applies.
     */
    public static String getMonthDescription(Context context, SleepEntry2 summary) {
        int resId = getDescriptionResId(summary);
        if (resId == -1) return null;
        String sleepLevelDesc = context.getString(resId);
        return String.format(sleepLevelDesc, context.getString(R.string.sleep_this_month));
    }

    /**
     * Same as getMonthDescription, but the argument is the "this week" text.
     */
    public static String getWeekDescription(Context context, SleepEntry2 summary) {
        int resId = getDescriptionResId(summary);
        if (resId == -1) return null;
        String sleepLevelDesc = context.getString(resId);
        return String.format(sleepLevelDesc, context.getString(R.string.sleep_this_week));
    }

    /**
     * Maps each numeric feedback code to its string resource. Codes 1 to 17 sit with the positive
     * summaries, 101 to 117 with the negative ones, and 0 with the empty-data text.
     */
    public enum SleepFeedback {
        None(0, R.string.data_empty),
        PosHighlyRecovering(1, R.string.sleep_summary_1),
        PosOptionalStructure(2, R.string.sleep_summary_2),
        PosLongAndRecovering(3, R.string.sleep_summary_3),
        PosLongAndDeep(4, R.string.sleep_summary_4),
        PosLongAndRefreshing(5, R.string.sleep_summary_5),
        PosLongAndContinuous(6, R.string.sleep_summary_6),
        PostLongAndCalm(7, R.string.sleep_summary_7),
        Recovering(8, R.string.sleep_summary_8),
        Deep(9, R.string.sleep_summary_9),
        Refreshing(10, R.string.sleep_summary_10),
        Continuous(11, R.string.sleep_summary_11),
        Calm(12, R.string.sleep_summary_12),
        ShortButRecovering(13, R.string.sleep_summary_13),
        ShortButDeep(14, R.string.sleep_summary_14),
        ShortButRefreshing(15, R.string.sleep_summary_15),
        ShortButContinuous(16, R.string.sleep_summary_16),
        ShortButCalm(17, R.string.sleep_summary_17),
        NegLongButNonReconvering(101, R.string.sleep_summary_101),
        NegLongButLight(102, R.string.sleep_summary_102),
        NegLongButNotRefreshing(103, R.string.sleep_summary_103),
        NegLongButDiscontinuous(104, R.string.sleep_summary_104),
        NegLongButRestLess(105, R.string.sleep_summary_105),
        NegLongButNonRecoveringPoor(106, R.string.sleep_summary_106),
        NegLongButPoorQuality(107, R.string.sleep_summary_107),
        NegNonrecovering(108, R.string.sleep_summary_108),
        NegLight(109, R.string.sleep_summary_109),
        NegNotRefreshing(110, R.string.sleep_summary_110),
        NegDiscontinuous(111, R.string.sleep_summary_111),
        NegRestless(112, R.string.sleep_summary_112),
        NegPoorRecovery(113, R.string.sleep_summary_113),
        NegPoorStructure(114, R.string.sleep_summary_114),
        NegShortAndNonRecovering(115, R.string.sleep_summary_115),
        NegShortAndPoorStructure(116, R.string.sleep_summary_116),
        NegShortAndPoorQuality(117, R.string.sleep_summary_117);
        final int number;
        final int resId;

        SleepFeedback(int number, int resId) {
            this.number = number;
            this.resId = resId;
        }

        /**
         * Linear search over all constants by code; a code with no constant returns null rather
         * than throwing, so callers must check for null.
         */
        public static SleepFeedback getInstance(int number) {
            SleepFeedback[] values = SleepFeedback.values();
            for (SleepFeedback value : values) {
                if (number == value.number) {
                    return value;
                }
            }
            return null;
        }
    }

    /**
     * Declared in rising order, Poor to Good, matching the bands produced by the score thresholds.
     */
    public enum SleepLevel {
        Poor,
        Normal,
        Good,
    }

    /**
     * Declared in rising order of hours: under 5, under 7, under 9, and 9 or more.
     */
    public enum SleepDurationLevel {
        Short, Medium, Advanced, Long,
    }
}
