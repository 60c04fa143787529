/*
 * Model for one sleep stage in the distribution chart. It keeps the stage code and its minutes,
 * and stores the percentage share in the inherited value field that getValue returns. The same
 * bounds are used twice: once to choose the low, normal or high quality text, and once to choose
 * the text colour. States 2, 3 and 4 are judged on the percentage. Every other state is judged on
 * raw minutes against 0 to 19.
 */
package com.xiaomi.wearable.data.sportbasic.sleep.recycler;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable.fitness.getter.daily.data.SleepItem;
import com.xiaomi.wearable2.R;

import modules.lib.core.data.view.model.DistributeModel;

public class SleepDistributeItem extends DistributeModel {

    @SleepItem.SleepState
    private int sleepState;

    private int rawValue;

    /**
     * minutes feeds the summary text and the default-state checks, while ratio becomes the chart
     * value.
     */
    public SleepDistributeItem(int minutes, int ratio, int state) {
        sleepState = state;
        rawValue = minutes;

        value = ratio;
    }

    /**
     * Example: state 2 with ratio 10 gives 10 < 13, so low. State 5 with 25 minutes gives 25 > 19,
     * so high. The default branch ignores the ratio argument.
     */
    @StringRes
    private int qualityStringRes(int ratio, int state) {
        int low = 0;
        int high = 0;
        int actual = 0;
        switch (state) {
            case 2: // deep sleep
                actual = ratio;
                low = 13;
                high = 33;
                break;
            case 3: // light sleep
                actual = ratio;
                low = 25;
                high = 71;
                break;
            case 4: // eye movement
                actual = ratio;
                low = 16;
                high = 36;
                break;
            default:
                actual = rawValue;
                low = 0;
                high = 19;
        }
        return qualityRes(actual, low, high);
    }

    /**
     * Only a value above high gets the highlight colour; values below low and within the range
     * share the same grey.
     */
    private int ratioColorRes(int ratio, int low, int high) {
        if (ratio < low) {
            return R.color.black_60_transparent;
        } else if (ratio > high) {
            return R.color.sleep_high_ratio;
        } else {
            return R.color.black_60_transparent;
        }

    }

    public static String formatDurationText(int minutes) {
        return PaceFormatter.formatDurationLocalized(minutes);
    }

    @StringRes
    private int qualityRes(int value, int low, int high) {
        if (value < low) {
            return R.string.sleep_quality_low;
        } else if (value > high) {
            return R.string.sleep_quality_high;
        }
        return R.string.sleep_quality_normal;
    }


    private String formatValueText(int value) {
        return PaceFormatter.formatDurationLocalized(value);
    }

    /**
     * The result is the localized duration of rawValue followed by one space, since the second
     * argument is empty.
     */
    private String buildScoreText(Context context) {
        return String.format("%s %s", formatValueText(rawValue), "");
    }

    @DrawableRes
    public static int getIconResId() {
        return R.drawable.sleep_distribute;
    }

    @StringRes
    public static int getTitleResId() {
        return R.string.sleep_distribute;
    }


    @Override
    public int getColor() {
        // States other than 2, 3 and 4 fall back to the wake colour.
        int colorRes = R.color.wake_color;
        switch (sleepState) {
            case 4:
                colorRes = R.color.eye_move_color;
                break;
            case 3:
                colorRes = R.color.slumber_color;
                break;
            case 2:
                colorRes = R.color.deep_sleep_color;
                break;
            default:
                break;
        }
        return ColorUtil.getColor(colorRes);
    }

    @Override
    public String getSummary(Context context) {

        return buildScoreText(context);
    }

    @Override
    public String getTitle(Context context) {
        // States other than 2, 3 and 4 use the wake title, matching the colour fallback in
        // getColor.
        int stringRes = R.string.sleep_wake;
        switch (sleepState) {
            case 4:
                stringRes = R.string.sleep_eye_move;
                break;
            case 3:
                stringRes = R.string.sleep_slumber;
                break;
            case 2:
                stringRes = R.string.sleep_deep;
                break;
            default:
                break;
        }
        return context.getString(stringRes);
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getValueText(Context context) {
        // state 5 shows only the quality text, without a percentage
        if (sleepState == 5) {
            return context.getString(qualityStringRes(value, sleepState));
        } else {
            // Example: state 3 with value 40 gives "40% " followed by the normal text, because 25
            // ≤ 40 ≤ 71.
            return (value + "% " + context.getString(qualityStringRes(value, sleepState)));
        }
    }

    /**
     * Repeats the bounds of qualityStringRes, so changing a threshold there requires the same
     * change here. Example: state 4 with value 40 is above 36, so it takes the high-ratio colour.
     */
    public int getQualityColor() {
        int high = 0; int low = 0; int ratio = 0;
        switch (sleepState) {
            case 2: // deep sleep
                ratio = value;
                low = 13;
                high = 33;
                break;
            case 3: // light sleep
                ratio = value;
                low = 25;
                high = 71;
                break;
            case 4: // eye movement
                ratio = value;
                low = 16;
                high = 36;
                break;
            default:
                ratio = rawValue;
                low = 0;
                high = 19;
        }
        return ColorUtil.getColor(ratioColorRes(ratio, low, high));
    }
}
