/*
 * Value holder for the two night-sleep summary cards. It has a type (score, duration or
 * comparison) and one integer. Each getter switches on the type to pick an icon, a subtitle, a
 * threshold-based verdict string and a plural description. Comparison and any unknown type share
 * one branch.
 */
package com.xiaomi.wearable.data.sportbasic.sleep.recycler;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.xiaomi.wearable2.R;

public class SleepSummaryItem {
    public static final int TYPE_SCORE = 0;
    public static final int TYPE_DURATION = 1;
    public static final int TYPE_COMPARISON = 2;

    private int type;
    private int value;

    public SleepSummaryItem(int type, int value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Duration maps to the quality text, score to the general-state text, and comparison or any
     * other type to the motivation text.
     */
    @StringRes
    public int getTitleResId() {
        int stringRes = R.string.sleep_general;
        switch (type) {
            case TYPE_DURATION:
                stringRes = getQualityRes();
                break;
            case TYPE_SCORE:
                stringRes = getGeneralStateRes();
                break;
            case TYPE_COMPARISON:
            default:
                stringRes = getMotivationRes();
        }
        return stringRes;
    }

    private int getGeneralStateRes() {
        int stringRes = R.string.sleep_general;
        // Below 30 means insufficient, above 59 means full, and 30 to 59 inclusive stays general.
        if (value < 30) {
            stringRes = R.string.sleep_insufficient;
        }  else if (value > 59) {
            stringRes = R.string.sleep_full;
        }
        return stringRes;
    }

    private int getQualityRes() {
        int stringRes = R.string.sleep_quality_high;
        // A value under 4 reads as normal; 4 and above read as high.
        if (value < 4) {
            stringRes = R.string.sleep_quality_normal;
        }
        return stringRes;
    }

    private int getMotivationRes() {
        int stringRes = R.string.sleep_general;
        // Same bands as getGeneralStateRes: below 30, 30 to 59, above 59.
        if (value < 30) {
            stringRes = R.string.sleep_inciting;
        } else if (value > 59) {
            stringRes = R.string.sleep_sweetly;
        }
        return stringRes;
    }

    /**
     * Only comparison values are transformed; other types return the value unchanged.
     */
    private int getScoreValue() {
        if (type != TYPE_COMPARISON) {
            return value;
        }
        // 100 is returned directly, because the formula would give 0.6 × 100 × log10(10) + 41 =
        // 101.
        if (value == 100) {
            return 100;
        }
        // 0 maps to 40, and 1 to 10 map to 41. Values 11 to 19 also give 41, because x / 10 is 1
        // and log10(1) is 0.
        if (value == 0) {
            return 40;
        } else if (value <= 10) {
            return 41;
        } else {
            // y = 41 + 0.6 * x * log10(x / 10), with integer division of x
            double y = 0.6f * value * Math.log10(value / 10) + 41;
            // Example: 50 gives 50 / 10 = 5, log10(5) ≈ 0.699, and 0.6 × 50 × 0.699 + 41 ≈ 61.97,
            // which truncates to 61.
            return (int) y;
        }
    }

    public String getDescription(Context context) {
        String description = "";
        switch (type) {
            case TYPE_SCORE:
                // The same number picks the plural form and fills the placeholder.
                description = context.getResources().getQuantityString(
                        R.plurals.common_unit_score_desc, value, value);
                break;
            case TYPE_DURATION:
                description = context.getResources().getQuantityString(
                        R.plurals.common_unit_time_desc, value, value);
                break;
            case TYPE_COMPARISON:
            default:
                // Comparison descriptions show the derived score, not the raw value.
                int score = getScoreValue();
                description = context.getResources().getQuantityString(
                        R.plurals.common_unit_score_desc, score, score);
                break;
        }

        return description;
    }

    @DrawableRes
    public int getIconResId() {
        // Comparison and any unknown type keep the default icon.
        int resId = R.drawable.sleep_uncomfortable;
        switch (type) {
            case TYPE_SCORE:
                resId = R.drawable.sleep_recovery;
                break;
            case TYPE_DURATION:
                resId = R.drawable.sleep_wake_times;
                break;
            case TYPE_COMPARISON:
            default:
                break;
        }
        return resId;
    }

    @StringRes
    public int getSubtitleResId() {
        // Comparison and any unknown type keep the default subtitle.
        int stringRes = R.string.sleep_comfortable;
        switch (type) {
            case TYPE_DURATION:
                stringRes = R.string.sleep_awake_times;
                break;
            case TYPE_SCORE:
                stringRes = R.string.sleep_recovery_state;
                break;
            case TYPE_COMPARISON:
            default:
                break;
        }
        return stringRes;
    }

}
