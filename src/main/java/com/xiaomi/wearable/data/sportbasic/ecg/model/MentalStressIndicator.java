/*
 * Places a stress score in one of three bands (low below 30, normal up to 69, high from 70) and
 * exposes the per-level resource ids that the base class switches on. A single instance is created
 * on first use and refilled on every obtain call, so all callers share its value and level.
 */
package com.xiaomi.wearable.data.sportbasic.ecg.model;

import com.xiaomi.wearable2.R;

public class MentalStressIndicator extends EcgIndicator {

    /**
     * Scores under this are low.
     */
    public static final long LOW_LIMIT = 30;
    /**
     * Scores at or above this are high.
     */
    public static final long HIGH_LIMIT = 70;

    /**
     * Shared instance; it holds only the most recent value.
     */
    private static MentalStressIndicator instance;

    private MentalStressIndicator() {

    }

    /**
     * Writes value first and then recomputes level from the same argument, so the two never
     * disagree on the returned object.
     */
    public static MentalStressIndicator obtain(long value) {
        if (instance == null) {
            instance = new MentalStressIndicator();
        }
        instance.value = value;
        instance.updateLevel(value);
        return instance;
    }

    @Override
    public void updateLevel(long value) {
        // Example: 30 gives LEVEL_NORMAL, 69 gives LEVEL_NORMAL, and 70 gives LEVEL_HIGH.
        level = value < LOW_LIMIT ? LEVEL_LOW : (value < HIGH_LIMIT ? LEVEL_NORMAL : LEVEL_HIGH);
    }

    @Override
    public int getExplain() {
        return R.string.mental_stress_explain;
    }

    @Override
    protected int getHigherAdvice() {
        return R.string.mental_stress_higher_advice;
    }

    @Override
    public int getHigherIcon() {
        return R.drawable.ic_arrow_down_ff455c;
    }

    @Override
    public int getHigherColor() {
        return R.color.color_ff455c;
    }

    @Override
    protected int getHigherNarrate() {
        return R.string.mental_stress_higher_narrate;
    }

    @Override
    public int getHigherText() {
        return R.string.mental_stress_higher;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_mental_stress;
    }

    @Override
    protected int getLowerAdvice() {
        return R.string.mental_stress_lower_advice;
    }

    @Override
    protected int getLowerNarrate() {
        return R.string.mental_stress_lower_narrate;
    }

    @Override
    public int getLowerText() {
        return R.string.mental_stress_lower;
    }

    @Override
    public int getName() {
        return R.string.mental_stress_name;
    }

    @Override
    protected int getNormalAdvice() {
        return R.string.mental_stress_normal_advice;
    }

    @Override
    public int getNormalIcon() {
        return R.drawable.ic_arrow_down_2ccbd5;
    }

    @Override
    public int getNormalColor() {
        return R.color.color_2ccbd5;
    }

    @Override
    protected int getNormalNarrate() {
        return R.string.mental_stress_normal_narrate;
    }

    @Override
    public int getNormalText() {
        return R.string.mental_stress_normal;
    }

    @Override
    public int getStatusColor() {
        // Title colour for every level; it differs from each of this indicator's three band
        // colours.
        return R.color.color_41dce3;
    }
}
