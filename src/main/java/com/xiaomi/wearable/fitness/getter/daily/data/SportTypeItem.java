/*
 * Pairs a numeric sport type code with a value. It supplies a color and a label for that code in
 * two separate charts, one for calories and one for steps. The same code means different things in
 * the two charts, so callers must use the step methods and the calorie methods together and never
 * mix them.
 */
package com.xiaomi.wearable.fitness.getter.daily.data;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable2.R;

public class SportTypeItem implements Comparable<SportTypeItem> {

    /**
     * A plain int code with no annotation. Its meaning depends on which lookup reads it:
     * getTypeName for calories, or getStepTypeName for steps.
     */
    public int type;
    public int value;

    public SportTypeItem() {
    }

    public SportTypeItem(int type, int value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Covers codes 0 to 10, with a grey fallback for all others. It returns the value that
     * ColorUtil.getColor gives for the resource, not the resource id itself.
     */
    public int getCalorieColor() {
        int colorId;
        switch (type) {
            case 0:
                colorId = R.color.calorie_distribute_ffb700;
                break;
            case 1:
                colorId = R.color.calorie_distribute_fa4548;
                break;
            case 2:
                colorId = R.color.calorie_distribute_f4a600;
                break;
            case 3:
                colorId = R.color.calorie_distribute_ff7712;
                break;
            case 4:
                colorId = R.color.calorie_distribute_69c52b;
                break;
            case 5:
                colorId = R.color.calorie_distribute_0bba55;
                break;
            case 6:
                colorId = R.color.calorie_distribute_bccb00;
                break;
            case 7:
                colorId = R.color.calorie_distribute_626cff;
                break;
            case 8:
                colorId = R.color.calorie_distribute_8848ff;
                break;
            case 9:
                colorId = R.color.calorie_distribute_00c3d0;
                break;
            case 10:
                colorId = R.color.calorie_distribute_00b4ed;
                break;
            default:
                colorId = R.color.calorie_distribute_d4d7e0;
                break;
        }

        return ColorUtil.getColor(colorId);
    }

    /**
     * The step chart has only three named codes, 0 to 2. Code 3 and every higher code share the
     * last color.
     */
    public int getStepColor() {
        int colorId;
        switch (type) {
            case 0:
                colorId = R.color.step_distribute_ff6630;
                break;
            case 1:
                colorId = R.color.step_distribute_ff9631;
                break;
            case 2:
                colorId = R.color.step_distribute_ffba3b;
                break;

            default:
                colorId = R.color.step_distribute_ffd410;
                break;
        }
        return ColorUtil.getColor(colorId);
    }

    @Override
    public int compareTo(@NonNull SportTypeItem o) {
        // Sorts ascending by type code, which puts code 0 (daily steps in both mappings) first.
        return this.type - o.type;
    }

    /**
     * In this step mapping, 1 is health walk and 2 is outdoor run. This is the reverse of
     * getTypeName, where 1 is outdoor run and 2 is health walk.
     */
    @StringRes
    public int getStepTypeName() {
        switch (type) {
            case 0:
                return R.string.data_type_daily_step;
            case 1: {
                return R.string.data_type_health_walk;
            }
            case 2: {
                return R.string.data_type_run_outdoor;
            }

            default:
                return R.string.data_type_others;
        }
    }


    /**
     * The calorie mapping covers codes 0 to 10. Any other code gets the "others" label.
     */
    @StringRes
    public int getTypeName() {
        switch (type) {
            case 0:
                return R.string.data_type_daily_step;
            case 1:
                return R.string.data_type_run_outdoor;
            case 2:
                return R.string.data_type_health_walk;
            case 3:
                return R.string.data_type_run_indoor;
            case 4:
                return R.string.data_type_mountain_climb;
            case 5:
                return R.string.data_type_cross_country;
            case 6:
                return R.string.data_type_cycling_outdoor;
            case 7:
                return R.string.data_type_cycling_indoor;
            case 8:
                return R.string.data_type_free_activity;
            case 9:
                return R.string.data_type_swim_indoor;
            case 10:
                return R.string.data_type_swim_outdoor;
            default:
                return R.string.data_type_others;
        }
    }
}
