/*
 * Turns a SportBasicReport into an ordered list of label/value summary rows, each a TimeFormatter
 * built from two localized strings. getSummaryItems switches on report.sportType and hands off to
 * one of ten build*Items methods. Each builder calls a fixed sequence of create*Item helpers and
 * appends every non-null result, so the list order is the order of those calls. A helper returns
 * null when the report field it needs is null, and for rest duration and heart rate recovery also
 * when that field is zero; this is how absent metrics drop out of the summary. Nothing is cached,
 * so each call rebuilds the rows from the report and Context passed in.
 */
package com.xiaomi.wearable.data.sportmodel.summary.items;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.util.DecimalFormatUtils;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.fitness.getter.sport.data.IntensityLevel;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.fitness.utils.SportDataUtils;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.ui.model.TimeFormatter;

/**
 * Has no fields, and every member is static; only getSummaryItems and getSwimmingPostureName can
 * be called from outside.
 */
public class SportSummaryItems {

    /**
     * Returns null when there is no average heart rate, so the builders skip the row. The Integer
     * is unboxed twice for getQuantityString: once as the quantity that picks the locale's plural
     * form and once as the format argument that fills in the number. So values such as 1 and 120
     * may select different plural strings.
     */
    private static TimeFormatter createAvgHeartRateItem(Context context, SportBasicReport report) {
        if (report.avgHrm == null) return null;
        final String heartRateDesc = context.getResources().getQuantityString(
                R.plurals.common_unit_heart_rate_desc,
                report.avgHrm, report.avgHrm);
        return new TimeFormatter(context.getString(R.string.sport_summary_avg_hrm), heartRateDesc);
    }

    /**
     * Follows the same pattern as the average heart rate row but reads maxHrm; only the minimal
     * and compact builders add it.
     */
    private static TimeFormatter createMaxHeartRateItem(Context context, SportBasicReport report) {
        if (report.maxHrm == null) return null;
        final String heartRateDesc = context.getResources().getQuantityString(
                R.plurals.common_unit_heart_rate_desc,
                report.maxHrm, report.maxHrm);
        return new TimeFormatter(context.getString(R.string.sport_summary_max_hrm), heartRateDesc);
    }

    /**
     * Only distance is null-checked, and duration is used as is. The rate from
     * SportDataUtils.rateByDuration is rendered by PaceFormatter.formatHms, the formatter the
     * duration rows also use. Only buildBasicItems adds this row.
     */
    private static TimeFormatter createAvgPaceItem(Context context, SportBasicReport report) {
        if (report.distance == null) return null;
        final String avgPaceDesc = PaceFormatter.formatHms(
                SportDataUtils.rateByDuration(report.distance, report.duration));
        return new TimeFormatter(context.getString(R.string.sport_summary_avg_pace), avgPaceDesc);
    }

    /**
     * Also gated only on distance. The value from SportDataUtils.calculateSpeedKmh is passed
     * through DecimalFormatUtils.formatDecimal with 2 as its first argument and placed into the
     * sport_unit_speed_desc template. Only the standard and detailed builders add this row.
     */
    private static TimeFormatter createAvgSpeedItem(Context context, SportBasicReport report) {
        if (report.distance == null) return null;
        final float speedValue = SportDataUtils.calculateSpeedKmh(report.distance, report.duration);
        final String speedValueDesc = context.getString(R.string.sport_unit_speed_desc,
                DecimalFormatUtils.formatDecimal(2, speedValue));
        return new TimeFormatter(context.getString(R.string.sport_summary_avg_speed), speedValueDesc);
    }

    /**
     * Never returns null, which is why the builders that open with it add it without a check;
     * report.duration is read with no null guard.
     */
    private static TimeFormatter createSportTimeItem(Context context, SportBasicReport report) {
        final String sportTime = PaceFormatter.formatHms(report.duration);
        return new TimeFormatter(context.getString(R.string.sport_summary_sport_time), sportTime);
    }

    /**
     * Formats the same report.duration as createSportTimeItem but under the total-duration label.
     * The row, skip and totals builders open with this one and follow it with separate sport and
     * rest rows.
     */
    private static TimeFormatter createTotalDurationItem(Context context, SportBasicReport report) {
        return new TimeFormatter(context.getString(R.string.data_sport_total_duration),
                PaceFormatter.formatHms(report.duration));
    }

    /**
     * Active time is derived by subtracting rest from the whole duration, so this row needs rest
     * data and returns null without it.
     */
    private static TimeFormatter createSportDurationItem(Context context, SportBasicReport report) {
        if (report.totalRestDuration == null) return null;
        // Example: duration 1800 with totalRestDuration 300 gives 1500. With rest 0 the row is
        // still produced and equals duration, while createRestDurationItem drops the zero rest
        // row.
        final int sportDuration = report.duration - report.totalRestDuration;
        // The derived value is handed to TimeFormatter.checkDuration before formatting, since
        // subtracting two independently recorded durations can produce a value the formatter
        // should not receive as is.
        TimeFormatter.checkDuration(sportDuration);
        return new TimeFormatter(context.getString(R.string.data_sport_sport_duration),
                PaceFormatter.formatHms(sportDuration));
    }

    private static TimeFormatter createRestDurationItem(Context context, SportBasicReport report) {
        // Treats zero like null, so a session with no rest shows no rest row even though the sport
        // duration row still appears.
        if (report.totalRestDuration == null || report.totalRestDuration == 0) return null;
        return new TimeFormatter(context.getString(R.string.data_sport_rest_duration),
                PaceFormatter.formatHms(report.totalRestDuration));
    }

    /**
     * Row count, skip count and stroke count all use the common_unit_time_desc plural, with the
     * count as both quantity and format argument; only the field and the label differ.
     */
    private static TimeFormatter createRowCountItem(Context context, SportBasicReport report) {
        if (report.rowCount == null) return null;
        final String rowCountDesc = context.getResources().getQuantityString(
                R.plurals.common_unit_time_desc,
                report.rowCount, report.rowCount);
        return new TimeFormatter(context.getString(R.string.data_sport_row_count), rowCountDesc);
    }

    /**
     * Reads skipCount; only buildSkipItems adds this row.
     */
    private static TimeFormatter createSkipCountItem(Context context, SportBasicReport report) {
        if (report.skipCount == null) return null;
        final String skipCountDesc = context.getResources().getQuantityString(
                R.plurals.common_unit_time_desc,
                report.skipCount, report.skipCount);
        return new TimeFormatter(context.getString(R.string.data_sport_total_count), skipCountDesc);
    }

    /**
     * Reads strokeCount; only buildSwimmingItems adds this row.
     */
    private static TimeFormatter createStrokeCountItem(Context context, SportBasicReport report) {
        if (report.strokeCount == null) return null;
        final String strokeCountDesc = context.getResources().getQuantityString(
                R.plurals.common_unit_time_desc,
                report.strokeCount, report.strokeCount);
        return new TimeFormatter(context.getString(R.string.sport_summary_stroke_count), strokeCountDesc);
    }

    /**
     * calories and totalCalories are separate fields with separate rows, each dropped only when
     * its own field is null. Every builder adds total calories, and all but the minimal and
     * compact builders also add this one.
     */
    private static TimeFormatter createCaloriesItem(Context context, SportBasicReport report) {
        if (report.calories == null) return null;
        final String calorieDesc = context.getResources().getQuantityString(
                R.plurals.common_unit_calorie_desc,
                report.calories, report.calories);
        return new TimeFormatter(context.getString(R.string.data_activity_calorie), calorieDesc);
    }

    private static TimeFormatter createTotalCaloriesItem(Context context, SportBasicReport report) {
        if (report.totalCalories == null) return null;
        final String totalCalorieDesc = context.getResources().getQuantityString(
                R.plurals.common_unit_calorie_desc,
                report.totalCalories, report.totalCalories);
        return new TimeFormatter(context.getString(R.string.sport_summary_total_calories), totalCalorieDesc);
    }

    /**
     * Row and skip frequencies are rendered with the common_unit_heart_rate_desc plural, the same
     * one the heart rate rows use, with the value as both quantity and argument.
     */
    private static TimeFormatter createAvgRowFrequencyItem(Context context, SportBasicReport report) {
        if (report.avgRowFreq == null) return null;
        final String frequencyDesc = context.getResources().getQuantityString(
                R.plurals.common_unit_heart_rate_desc,
                report.avgRowFreq, report.avgRowFreq);
        return new TimeFormatter(context.getString(R.string.data_sport_row_freq), frequencyDesc);
    }

    /**
     * Reads avgSkipFreq; only buildSkipItems adds this row.
     */
    private static TimeFormatter createAvgSkipFrequencyItem(Context context, SportBasicReport report) {
        if (report.avgSkipFreq == null) return null;
        final String frequencyDesc = context.getResources().getQuantityString(
                R.plurals.common_unit_heart_rate_desc,
                report.avgSkipFreq, report.avgSkipFreq);
        return new TimeFormatter(context.getString(R.string.data_sport_avg_freq), frequencyDesc);
    }

    private static TimeFormatter createSwimPaceItem(Context context, SportBasicReport report) {
        // Unlike the distance-based pace, this value comes from report.getAvgPace() and is dropped
        // when that returns null. The formatHms text is then placed into the sport_swim_pace_desc
        // template, while the label reuses sport_summary_avg_pace.
        final Integer pace = report.getAvgPace();
        if (pace == null) return null;
        final String swimPaceDesc = PaceFormatter.formatHms(pace);
        return new TimeFormatter(context.getString(R.string.sport_summary_avg_pace),
                context.getString(R.string.sport_swim_pace_desc, swimPaceDesc));
    }

    /**
     * The average is shown as the String.valueOf text of the raw field, with no unit template.
     */
    private static TimeFormatter createAvgSwolfItem(Context context, SportBasicReport report) {
        if (report.avgSwolf == null) return null;
        return new TimeFormatter(context.getString(R.string.sport_summary_avg_swolf),
                String.valueOf(report.avgSwolf));
    }

    private static TimeFormatter createHrRecoveryRateItem(Context context, SportBasicReport report) {
        // Zero counts as absent here, as it does for rest duration. The rate goes through
        // DecimalFormatUtils.formatDecimal with 1 as its first argument and gets no unit template.
        // Only buildTotalsItems adds this row.
        if (report.hrRecoveryRate == null || report.hrRecoveryRate == 0) return null;
        final String rate = DecimalFormatUtils.formatDecimal(1, report.hrRecoveryRate);
        return new TimeFormatter(context.getString(R.string.data_sport_hr_recovery_rate), rate);
    }

    private static TimeFormatter createStepsItem(Context context, SportBasicReport report) {
        // Only the step count is checked here; the cadence row that follows it in the builders
        // depends on the same field.
        if (report.steps == null) return null;
        final String stepDesc = context.getResources().getQuantityString(
                R.plurals.common_unit_step_desc,
                report.steps, report.steps);
        return new TimeFormatter(context.getString(R.string.sport_summary_steps), stepDesc);
    }

    /**
     * Gated on steps rather than on a cadence field, because the value is computed from steps and
     * duration by SportDataUtils.computeIntensity. That int is then used as both the plural
     * quantity and the format argument. Every builder that adds steps adds cadence right after it.
     */
    private static TimeFormatter createCadenceItem(Context context, SportBasicReport report) {
        if (report.steps == null) return null;
        final int intensity = SportDataUtils.computeIntensity(report.steps, report.duration);
        final String cadenceDesc = context.getResources().getQuantityString(
                R.plurals.sport_unit_cadence_desc,
                intensity, intensity);
        return new TimeFormatter(context.getString(R.string.sport_summary_cadence), cadenceDesc);
    }

    private static TimeFormatter createFallHeightItem(Context context, SportBasicReport report) {
        if (report.fallHeight == null) return null;
        // Heights are not plain integers, so the plural quantity comes from
        // DecimalFormatUtils.getPluralCount while the displayed text comes separately from
        // formatDecimal with 2. Both calls read the same field.
        final String fallHeightDesc = context.getResources().getQuantityString(
                R.plurals.sport_fall_height, DecimalFormatUtils.getPluralCount(report.fallHeight),
                DecimalFormatUtils.formatDecimal(2, report.fallHeight));
        return new TimeFormatter(context.getString(R.string.sport_summary_fall_height), fallHeightDesc);
    }

    /**
     * Mirrors the fall height row for riseHeight and uses the same sport_fall_height plural; the
     * builders add rise before fall.
     */
    private static TimeFormatter createRiseHeightItem(Context context, SportBasicReport report) {
        if (report.riseHeight == null) return null;
        final String riseHeightDesc = context.getResources().getQuantityString(
                R.plurals.sport_fall_height, DecimalFormatUtils.getPluralCount(report.riseHeight),
                DecimalFormatUtils.formatDecimal(2, report.riseHeight));
        return new TimeFormatter(context.getString(R.string.sport_summary_rise_height), riseHeightDesc);
    }

    private static TimeFormatter createSwimmingPostureItem(Context context, SportBasicReport report) {
        if (report.mainPosture == null) return null;
        // The posture code is unboxed once and mapped through getStrokeTypeResId, which always
        // returns a string resource, so a code outside the handled cases still yields a name.
        final int mainPosture = report.mainPosture;
        final String strokeNameString = context.getString(getStrokeTypeResId(mainPosture));
        return new TimeFormatter(context.getString(R.string.sport_summary_swimming_posture),
                strokeNameString);
    }

    /**
     * Resolves the same stroke mapping against WearableApplication.getInstance(), so callers need
     * no Context of their own.
     */
    public static String getSwimmingPostureName(int type) {
        return WearableApplication.getInstance().getString(getStrokeTypeResId(type));
    }

    @StringRes
    private static int getStrokeTypeResId(@IntensityLevel int type) {
        // Codes 0 to 3 map to four named strokes, and every other value, negatives included, falls
        // out of the switch to the butterfly string. Example: 2 returns swimming_crawl and 7
        // returns swimming_butterflyStroke.
        switch (type) {
            case 0:
                return R.string.swimming_medley;
            case 1:
                return R.string.swimming_breastStroke;
            case 2:
                return R.string.swimming_crawl;
            case 3:
                return R.string.swimming_backStroke;
        }
        return R.string.swimming_butterflyStroke;
    }

    private static TimeFormatter createPullingDurationItem(Context context, SportBasicReport report) {
        // The pulling and retract durations are formatted like the other durations, and each is
        // dropped on null. Only buildRowItems adds them, between heart rate and row count.
        if (report.pullOarsDuration == null) return null;
        return new TimeFormatter(context.getString(R.string.data_sport_pulling_duration),
                PaceFormatter.formatHms(report.pullOarsDuration));
    }

    private static TimeFormatter createRetractDurationItem(Context context, SportBasicReport report) {
        if (report.layOarsDuration == null) return null;
        return new TimeFormatter(context.getString(R.string.data_sport_retract_duration),
                PaceFormatter.formatHms(report.layOarsDuration));
    }

    private static List<TimeFormatter> buildStandardItems(Context context, SportBasicReport report) {
        // Each builder starts a fresh LinkedList and adds its always-present time row first. It
        // then appends the optional rows one at a time, and the assignment inside each if lets a
        // single local hold every helper's result. Reordering these lines changes the display
        // order.
        final List<TimeFormatter> items = new LinkedList<>();
        items.add(createSportTimeItem(context, report));
        TimeFormatter item;
        if ((item = createCaloriesItem(context, report)) != null) items.add(item);
        if ((item = createTotalCaloriesItem(context, report)) != null) items.add(item);
        if ((item = createAvgSpeedItem(context, report)) != null) items.add(item);
        if ((item = createAvgHeartRateItem(context, report)) != null) items.add(item);
        if ((item = createStepsItem(context, report)) != null) items.add(item);
        if ((item = createCadenceItem(context, report)) != null) items.add(item);
        if ((item = createRiseHeightItem(context, report)) != null) items.add(item);
        if ((item = createFallHeightItem(context, report)) != null) items.add(item);
        return items;
    }

    private static List<TimeFormatter> buildMinimalItems(Context context, SportBasicReport report) {
        // At most four rows: sport time, total calories, and average and maximum heart rate.
        final List<TimeFormatter> items = new LinkedList<>();
        items.add(createSportTimeItem(context, report));
        TimeFormatter item;
        if ((item = createTotalCaloriesItem(context, report)) != null) items.add(item);
        if ((item = createAvgHeartRateItem(context, report)) != null) items.add(item);
        if ((item = createMaxHeartRateItem(context, report)) != null) items.add(item);
        return items;
    }

    private static List<TimeFormatter> buildCompactItems(Context context, SportBasicReport report) {
        // The minimal set plus steps and cadence, appended at the end.
        final List<TimeFormatter> items = new LinkedList<>();
        items.add(createSportTimeItem(context, report));
        TimeFormatter item;
        if ((item = createTotalCaloriesItem(context, report)) != null) items.add(item);
        if ((item = createAvgHeartRateItem(context, report)) != null) items.add(item);
        if ((item = createMaxHeartRateItem(context, report)) != null) items.add(item);
        if ((item = createStepsItem(context, report)) != null) items.add(item);
        if ((item = createCadenceItem(context, report)) != null) items.add(item);
        return items;
    }

    private static List<TimeFormatter> buildDetailedItems(Context context, SportBasicReport report) {
        // Same rows as buildStandardItems except steps and cadence, which are left out.
        final List<TimeFormatter> items = new LinkedList<>();
        items.add(createSportTimeItem(context, report));
        TimeFormatter item;
        if ((item = createCaloriesItem(context, report)) != null) items.add(item);
        if ((item = createTotalCaloriesItem(context, report)) != null) items.add(item);
        if ((item = createAvgSpeedItem(context, report)) != null) items.add(item);
        if ((item = createAvgHeartRateItem(context, report)) != null) items.add(item);
        if ((item = createRiseHeightItem(context, report)) != null) items.add(item);
        if ((item = createFallHeightItem(context, report)) != null) items.add(item);
        return items;
    }

    private static List<TimeFormatter> buildRowItems(Context context, SportBasicReport report) {
        // Opens with total duration, then the sport and rest split, calories, heart rate, the two
        // oar durations, row count and average row frequency.
        final List<TimeFormatter> items = new LinkedList<>();
        items.add(createTotalDurationItem(context, report));
        TimeFormatter item;
        if ((item = createSportDurationItem(context, report)) != null) items.add(item);
        if ((item = createRestDurationItem(context, report)) != null) items.add(item);
        if ((item = createCaloriesItem(context, report)) != null) items.add(item);
        if ((item = createTotalCaloriesItem(context, report)) != null) items.add(item);
        if ((item = createAvgHeartRateItem(context, report)) != null) items.add(item);
        if ((item = createPullingDurationItem(context, report)) != null) items.add(item);
        if ((item = createRetractDurationItem(context, report)) != null) items.add(item);
        if ((item = createRowCountItem(context, report)) != null) items.add(item);
        if ((item = createAvgRowFrequencyItem(context, report)) != null) items.add(item);
        return items;
    }

    private static List<TimeFormatter> buildSkipItems(Context context, SportBasicReport report) {
        // Follows the same opening as buildRowItems through heart rate, then ends with skip count
        // and average skip frequency.
        final List<TimeFormatter> items = new LinkedList<>();
        items.add(createTotalDurationItem(context, report));
        TimeFormatter item;
        if ((item = createSportDurationItem(context, report)) != null) items.add(item);
        if ((item = createRestDurationItem(context, report)) != null) items.add(item);
        if ((item = createCaloriesItem(context, report)) != null) items.add(item);
        if ((item = createTotalCaloriesItem(context, report)) != null) items.add(item);
        if ((item = createAvgHeartRateItem(context, report)) != null) items.add(item);
        if ((item = createSkipCountItem(context, report)) != null) items.add(item);
        if ((item = createAvgSkipFrequencyItem(context, report)) != null) items.add(item);
        return items;
    }

    private static List<TimeFormatter> buildTotalsItems(Context context, SportBasicReport report) {
        // Follows the same opening as the row and skip builders, then ends with heart rate
        // recovery rate.
        final List<TimeFormatter> items = new LinkedList<>();
        items.add(createTotalDurationItem(context, report));
        TimeFormatter item;
        if ((item = createSportDurationItem(context, report)) != null) items.add(item);
        if ((item = createRestDurationItem(context, report)) != null) items.add(item);
        if ((item = createCaloriesItem(context, report)) != null) items.add(item);
        if ((item = createTotalCaloriesItem(context, report)) != null) items.add(item);
        if ((item = createAvgHeartRateItem(context, report)) != null) items.add(item);
        if ((item = createHrRecoveryRateItem(context, report)) != null) items.add(item);
        return items;
    }

    private static List<TimeFormatter> buildSwimmingItems(Context context, SportBasicReport report) {
        // Has no heart rate rows. Stroke count, posture, swim pace and SWOLF follow the two
        // calorie rows.
        final List<TimeFormatter> items = new LinkedList<>();
        items.add(createSportTimeItem(context, report));
        TimeFormatter item;
        if ((item = createCaloriesItem(context, report)) != null) items.add(item);
        if ((item = createTotalCaloriesItem(context, report)) != null) items.add(item);
        if ((item = createStrokeCountItem(context, report)) != null) items.add(item);
        if ((item = createSwimmingPostureItem(context, report)) != null) items.add(item);
        if ((item = createSwimPaceItem(context, report)) != null) items.add(item);
        if ((item = createAvgSwolfItem(context, report)) != null) items.add(item);
        return items;
    }

    private static List<TimeFormatter> buildBasicItems(Context context, SportBasicReport report) {
        // Uses average pace where the standard and detailed builders use average speed, adds steps
        // and cadence, and has no height rows.
        final List<TimeFormatter> items = new LinkedList<>();
        items.add(createSportTimeItem(context, report));
        TimeFormatter item;
        if ((item = createCaloriesItem(context, report)) != null) items.add(item);
        if ((item = createTotalCaloriesItem(context, report)) != null) items.add(item);
        if ((item = createAvgPaceItem(context, report)) != null) items.add(item);
        if ((item = createAvgHeartRateItem(context, report)) != null) items.add(item);
        if ((item = createStepsItem(context, report)) != null) items.add(item);
        if ((item = createCadenceItem(context, report)) != null) items.add(item);
        return items;
    }

    public static List<TimeFormatter> getSummaryItems(@NonNull Context context, @NonNull SportBasicReport report) {
        // Several sportType codes share one builder through fall-through cases, for example 4, 5
        // and 15 all reach buildStandardItems.
        switch (report.sportType) {
            case 1:
            case 2:
            case 3:
                return buildBasicItems(context, report);
            case 9:
            case 10:
                return buildSwimmingItems(context, report);
            case 4:
            case 5:
            case 15:
                return buildStandardItems(context, report);
            case 6:
                return buildDetailedItems(context, report);
            case 7:
            case 8:
            case 12:
                return buildMinimalItems(context, report);
            case 11:
                return buildCompactItems(context, report);
            case 13:
                return buildRowItems(context, report);
            case 14:
                return buildSkipItems(context, report);
            case 16:
                return buildTotalsItems(context, report);
        }
        // A code with no case, such as 0 or anything above 16, gets a new empty ArrayList rather
        // than null, so callers can iterate without a null check. All the builders return
        // LinkedList instances instead.
        return new ArrayList<>();
    }
}
