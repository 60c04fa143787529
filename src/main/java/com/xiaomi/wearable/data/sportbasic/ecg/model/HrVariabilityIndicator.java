/*
 * Sorts a variability score into three bands (below 30 low, 30 to 69 normal, 70 and above high)
 * and returns the resource ids the base class picks by level. Each obtain call reuses a single
 * lazily created instance, stores the new value in it and recomputes its level, so callers share
 * one object.
 */
package com.xiaomi.wearable.data.sportbasic.ecg.model;

import com.xiaomi.wearable2.R;

public class HrVariabilityIndicator extends EcgIndicator {

    /**
     * Inclusive lower bound of the normal band.
     */
    public static final long LOW_LIMIT = 30;
    /**
     * Exclusive upper bound of the normal band; this value and higher are high.
     */
    public static final long HIGH_LIMIT = 70;

    /**
     * Lazily created shared instance; each later obtain call mutates it.
     */
    private static HrVariabilityIndicator instance;

    private HrVariabilityIndicator() {

    }

    /**
     * Callers holding an earlier result see it change here, because no new object is made after
     * the first call.
     */
    public static HrVariabilityIndicator obtain(long value) {
        if (instance == null) {
            instance = new HrVariabilityIndicator();
        }
        instance.value = value;
        instance.updateLevel(value);
        return instance;
    }

    @Override
    public void updateLevel(long value) {
        // Example: 10 gives LEVEL_LOW, 50 gives LEVEL_NORMAL, and 70 gives LEVEL_HIGH because the
        // upper comparison is strict.
        level = value < LOW_LIMIT ? LEVEL_LOW : (value < HIGH_LIMIT ? LEVEL_NORMAL : LEVEL_HIGH);
    }

    @Override
    public int getExplain() {
        return R.string.hr_variability_explain;
    }

    @Override
    protected int getHigherAdvice() {
        return R.string.hr_variability_higher_advice;
    }

    @Override
    public int getHigherIcon() {
        return R.drawable.ic_arrow_down_8242ff;
    }

    @Override
    public int getHigherColor() {
        return R.color.color_8242ff;
    }

    @Override
    protected int getHigherNarrate() {
        return R.string.hr_variability_higher_narrate;
    }

    @Override
    public int getHigherText() {
        return R.string.hr_variability_higher;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_hr_variability;
    }

    @Override
    protected int getLowerAdvice() {
        return R.string.hr_variability_lower_advice;
    }

    @Override
    protected int getLowerNarrate() {
        return R.string.hr_variability_lower_narrate;
    }

    @Override
    public int getLowerText() {
        return R.string.hr_variability_lower;
    }

    @Override
    public int getName() {
        return R.string.hr_variability_name;
    }

    @Override
    protected int getNormalAdvice() {
        return R.string.hr_variability_normal_advice;
    }

    @Override
    public int getNormalIcon() {
        return R.drawable.ic_arrow_down_6d77ff;
    }

    @Override
    public int getNormalColor() {
        return R.color.color_6d77ff;
    }

    @Override
    protected int getNormalNarrate() {
        return R.string.hr_variability_normal_narrate;
    }

    @Override
    public int getNormalText() {
        return R.string.hr_variability_normal;
    }

    @Override
    public int getStatusColor() {
        // Title colour for all levels, matching the normal-band colour.
        return R.color.color_6d77ff;
    }
}
