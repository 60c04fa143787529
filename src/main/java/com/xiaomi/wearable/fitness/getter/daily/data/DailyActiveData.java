/*
 * Describes one activity segment read from JSON: its mode code, calories, distance, steps, start
 * and stop values and nCal. getIconRes and getLabel turn the mode into a drawable and a localized
 * string. getLabel resolves the string through the application instance, so that instance must
 * exist first. isMoving sorts modes into moving and not moving.
 */
package com.xiaomi.wearable.fitness.getter.daily.data;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable2.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class DailyActiveData {

    @SerializedName("mode")
    public int mode;
    @SerializedName("cal")
    public int calories;
    @SerializedName("dis")
    public int distance;
    @SerializedName("step")
    public int steps;
    @SerializedName("start")
    public int start;
    @SerializedName("stop")
    public int stop;
    @SerializedName("nCal")
    public int nCalories;

    /**
     * With no SerializedName, Gson matches this field by its own name, time.
     */
    public long time;

    /**
     * Source retention means the annotation only marks int modes in the source and is gone at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
    public @interface ActivityMode {
        int MODE_0 = 0;
        int MODE_1 = 1;
        int MODE_2 = 2;
        int MODE_3 = 3;
        int MODE_4 = 4;
        int MODE_5 = 5;
        int MODE_6 = 6;
        int MODE_7 = 7;
        int MODE_8 = 8;
        int MODE_9 = 9;
        int MODE_10 = 10;
    }

    public int getIconRes() {
        // Modes 0 and 1 get the slow-walk icon. Every other value, known or unknown, reaches the
        // fast-walk icon, which the MODE_2 to MODE_4 labels share with the default.
        switch (mode) {
            case ActivityMode.MODE_1:
            case ActivityMode.MODE_0:
                return R.drawable.data_active_walk_slowly;
            case ActivityMode.MODE_2:
            case ActivityMode.MODE_3:
            case ActivityMode.MODE_4:
            default:
                return R.drawable.data_active_walk_fast;
        }
    }

    public String getLabel() {
        // The global application context lets the label be built without a Context from the
        // caller.
        Context context = WearableApplication.getInstance();
        int rId;
        switch (mode) {
            case ActivityMode.MODE_0:
                rId = R.string.active_stage_activity;
                break;
            case ActivityMode.MODE_1:
                rId = R.string.active_stage_walk_slowly;
                break;
            case ActivityMode.MODE_2:
                rId = R.string.active_stage_walk;
                break;
            case ActivityMode.MODE_3:
                rId = R.string.active_stage_walk_fast;
                break;
            case ActivityMode.MODE_4:
                rId = R.string.active_stage_run;
                break;
            case ActivityMode.MODE_5:
                rId = R.string.active_stage_stand;
                break;
            case ActivityMode.MODE_6:
                rId = R.string.active_stage_sit;
                break;
            case ActivityMode.MODE_7:
                rId = R.string.active_stage_activity_lightly;
                break;
            case ActivityMode.MODE_8:
                rId = R.string.active_stage_off_wrist;
                break;
            case ActivityMode.MODE_9:
                rId = R.string.active_stage_on_charge;
                break;
            default:
                // Mode 10 and any value outside 0 to 9 get the lie-down label.
                rId = R.string.active_stage_lie_down;
        }
        return context.getString(rId);
    }

    public boolean isMoving() {
        // Modes 1 to 4 and 7 count as moving. Modes 0, 5, 6, 8, 9, 10 and any other value do not.
        return mode == ActivityMode.MODE_1 || mode == ActivityMode.MODE_2
                || mode == ActivityMode.MODE_3 || mode == ActivityMode.MODE_4
                || mode == ActivityMode.MODE_7;
    }

    /**
     * A segment counts only when it ends after it starts.
     */
    public boolean isValid() {
        return stop > start;
    }
}
