/*
 * Turns pressure, energy and sleep scores into localized labels and randomly chosen advice strings
 * read through the application context. Scores are first mapped to levels by HealthMetrics; each
 * advice table row is a level and its six columns hold two tips each for morning, afternoon and
 * evening. Pressure tips ignore the time of day, while energy tips use currentPeriod to pick the
 * two columns for the current period and give nothing overnight. Out-of-range levels yield an
 * empty string, except in getPressureLabel, which falls back to the relaxed label.
 */
package app.health.tips;

import android.content.Context;

import com.xiaomi.common.util.AppUtils;

import java.util.Calendar;

import com.xiaomi.wearable2.R;
import app.health.ui.summary.metrics.HealthMetrics;

public class HealthTips {


    /**
     * Rows are pressure levels 1 to 4, indexed by level - 1, from relaxed to severe.
     */
    private static final int[][] PRESSURE_TIPS = {
            {R.string.press_relax_morning_tips1, R.string.press_relax_morning_tips2, R.string.press_relax_afternoon_tips1, R.string.press_relax_afternoon_tips2, R.string.press_relax_evening_tips1, R.string.press_relax_evening_tips2},
            {R.string.press_moderate_morning_tips1, R.string.press_moderate_morning_tips2, R.string.press_moderate_afternoon_tips1, R.string.press_moderate_afternoon_tips2, R.string.press_moderate_evening_tips1, R.string.press_moderate_evening_tips2},
            {R.string.press_mild_morning_tips1, R.string.press_mild_morning_tips2, R.string.press_mild_afternoon_tips1, R.string.press_mild_afternoon_tips2, R.string.press_mild_evening_tips1, R.string.press_mild_evening_tips2},
            {R.string.press_severe_morning_tips1, R.string.press_severe_morning_tips2, R.string.press_severe_afternoon_tips1, R.string.press_severe_afternoon_tips2, R.string.press_severe_evening_tips1, R.string.press_severe_evening_tips2},
    };
    /**
     * Rows are energy levels 1 to 5, indexed by level - 1, from enough to exhausted.
     */
    private static final int[][] ENERGY_TIPS = {
            {R.string.energy_enough_morning_tips1, R.string.energy_enough_morning_tips2, R.string.energy_enough_afternoon_tips1, R.string.energy_enough_afternoon_tips2, R.string.energy_enough_evening_tips1, R.string.energy_enough_evening_tips2},
            {R.string.energy_slightcost_morning_tips1, R.string.energy_slightcost_morning_tips2, R.string.energy_slightcost_afternoon_tips1, R.string.energy_slightcost_afternoon_tips2, R.string.energy_slightcost_evening_tips1, R.string.energy_slightcost_evening_tips2},
            {R.string.energy_mildcost_morning_tips1, R.string.energy_mildcost_morning_tips2, R.string.energy_mildcost_afternoon_tips1, R.string.energy_mildcost_afternoon_tips2, R.string.energy_mildcost_evening_tips1, R.string.energy_mildcost_evening_tips2},
            {R.string.energy_deficiency_morning_tips1, R.string.energy_deficiency_morning_tips2, R.string.energy_deficiency_afternoon_tips1, R.string.energy_deficiency_afternoon_tips2, R.string.energy_deficiency_evening_tips1, R.string.energy_deficiency_evening_tips2},
            {R.string.energy_exhausted_morning_tips1, R.string.energy_exhausted_morning_tips2, R.string.energy_exhausted_afternoon_tips1, R.string.energy_exhausted_afternoon_tips2, R.string.energy_exhausted_evening_tips1, R.string.energy_exhausted_evening_tips2},
    };


    private static int currentPeriod() {
        Calendar now = Calendar.getInstance();
        // Minutes since midnight; 13:30 gives 810, which lands in period 2.
        int mins = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);

        if (mins < 360) {
            // do not provide tips at 0:00-6:00
            return 0;
        } else if (mins < 720) {
            // 6:00 - 12:00
            return 1;
        } else if (mins < 1080) {
            // 12:00 - 18:00
            return 2;
        } else {
            // 18:00 - 24:00
            return 3;
        }
    }

    public static String getPressureTip(int level) {
        Context context = AppUtils.getApplication();
        // The raw score is replaced by its mapped level, so the check below tests levels, not
        // scores.
        level = HealthMetrics.pressureLevel(level);

        if (level <= 0 || level > 4)
            return "";

        // 0 - 5
        int tipIndex = (int) (Math.random() * 60.0 % 6.0);
        // Math.random() * 60 lies in [0, 60) and modulo 6 in [0, 6), so the cast gives 0 to 5
        // across all six columns; 0.13 gives 7.8, then 1.8, then column 1.
        return context.getString(PRESSURE_TIPS[level - 1][tipIndex]);
    }

    public static String getPressureTipAt(int hour, int level) {
        Context context = AppUtils.getApplication();
        // Same as getPressureTip, but the level comes from the hour-aware mapping.
        level = HealthMetrics.pressureLevelAt(hour, level);

        if (level <= 0 || level > 4)
            return "";

        int tipIndex = (int) (Math.random() * 60.0 % 6.0);
        return context.getString(PRESSURE_TIPS[level - 1][tipIndex]);
    }

    /**
     * Get an optimized tip for energy level
     */
    public static String getEnergyTip(Context context, int level) {
        if (context == null)
            context = AppUtils.getApplication();

        level = HealthMetrics.energyLevel(level);

        int period = currentPeriod();

        // Overnight returns empty before the level is even checked.
        if (period == 0)
            return "";

        if (level < 1 || level > 5)
            return "";

        // pick one from [0..1] for morning, [2..3] for afternoon and [4..5] for evening
        int tipIndex = (int) (Math.random() * 10.0 % 2.0);
        // Maps the pair offset 0 or 1 into the period's columns: evening period 3 with offset 1
        // gives 3 * 2 + 1 - 2 = 5.
        tipIndex = period * 2 + tipIndex - 2;
        return context.getString(ENERGY_TIPS[level - 1][tipIndex]);
    }

    /**
     * Simple but more easy-to-understand label of pressure score
     */
    public static String getPressureLabel(int score) {
        int level = HealthMetrics.pressureLevel(score);

        Context context = AppUtils.getApplication();

        int resId;
        switch (level) {
            case 4:
                resId = R.string.press_severe;
                break;
            case 3:
                resId = R.string.press_moderate;
                break;
            case 2:
                resId = R.string.press_mild;
                break;
            case 1:
            // Level 0 or any unexpected level also shows the relaxed label.
            default:
                resId = R.string.press_relax;
                break;
        }

        return context.getString(resId);
    }

    /**
     * Simple but more easy-to-understand label of energy score
     */
    public static String getEnergyLabel(Context context, int score) {
        if (context == null)
            context = AppUtils.getApplication();


        int level = HealthMetrics.energyLevel(score);

        int resId;
        switch (level) {
            case 5:
                resId = R.string.energy_level_exhausted_simple;
                break;
            case 4:
                resId = R.string.energy_level_shortage_simple;
                break;
            case 3:
                resId = R.string.energy_level_mildcost_simple;
                break;
            case 2:
                resId = R.string.energy_level_slightcost_simple;
                break;
            case 1:
                resId = R.string.energy_level_enough_simple;
                break;
            // Unlike the pressure label, an unknown level gives an empty string.
            default:
                return "";
        }

        return context.getString(resId);
    }


    public static String getSleepQualityLabel(int score) {
        Context context = AppUtils.getApplication();
        // Thresholds are inclusive: 60 is bad, 61 to 80 ordinary, above 80 good.
        return context.getString(

                score <= 60 ? R.string.sleep_quality_bad :                  // 差
                        score <= 80 ? R.string.sleep_quality_ordinary :    // 一般
                                R.string.sleep_quality_good                // 好
        );
    }

    public static String getSleepQualityLabelOld(int score) {
        Context context = AppUtils.getApplication();
        // Thresholds are exclusive: below 30 bad, 30 to 59 ordinary, 60 and up uses the older good
        // string.
        return context.getString(

                score < 30 ? R.string.sleep_quality_bad :                  // 差
                        score < 60 ? R.string.sleep_quality_ordinary :     // 一般
                                R.string.sleep_quality_good_old            // 好
        );
    }

    public static String getSleepSummaryDesc(int quality) {
        Context context = AppUtils.getApplication();
        String[] descs = context.getResources().getStringArray(R.array.sleep_summary_desc);

        // 101 -> 18
        if (quality >= 101)
            quality = quality - 83;

        // Codes from 101 shift down by 83, so 101 reads descs[17] and 117 reads descs[33]; only 1
        // to 34 are used, so the array needs at least 34 entries, and 0, negatives, 35 to 100 and
        // 118 up give an empty string.
        return quality > 0 && quality < 35 ? descs[quality - 1] : "";
    }

}
