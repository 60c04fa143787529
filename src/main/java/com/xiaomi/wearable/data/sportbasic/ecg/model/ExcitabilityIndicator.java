/*
 * Classifies a score as low below 30, normal from 30 to 69 and high from 70, and returns the
 * resource ids that the base class selects from by level. One lazily created instance is reused.
 * Each obtain call overwrites its value and level before returning it.
 */
package com.xiaomi.wearable.data.sportbasic.ecg.model;

import com.xiaomi.wearable2.R;

public class ExcitabilityIndicator extends EcgIndicator {

    /**
     * Lowest normal value; anything below it is low.
     */
    public static final long LOW_LIMIT = 30;
    /**
     * First high value, so the normal band ends at 69.
     */
    public static final long HIGH_LIMIT = 70;

    /**
     * Shared instance, so only one value is held at a time.
     */
    private static ExcitabilityIndicator instance;

    private ExcitabilityIndicator() {

    }

    /**
     * value and updateLevel receive the same argument, so the level always matches the value on
     * the returned object.
     */
    public static ExcitabilityIndicator obtain(long value) {
        if (instance == null) {
            instance = new ExcitabilityIndicator();
        }
        instance.value = value;
        instance.updateLevel(value);
        return instance;
    }

    @Override
    public void updateLevel(long value) {
        // Example: 29 gives LEVEL_LOW, both 30 and 69 give LEVEL_NORMAL, and 70 gives LEVEL_HIGH.
        level = value < LOW_LIMIT ? LEVEL_LOW : (value < HIGH_LIMIT ? LEVEL_NORMAL : LEVEL_HIGH);
    }

    @Override
    public int getExplain() {
        return R.string.excitability_index_explain;
    }

    @Override
    protected int getHigherAdvice() {
        return R.string.excitability_index_higher_advice;
    }

    @Override
    public int getHigherIcon() {
        return R.drawable.ic_arrow_down_027eff;
    }

    @Override
    public int getHigherColor() {
        return R.color.color_027eff;
    }

    @Override
    protected int getHigherNarrate() {
        return R.string.excitability_index_higher_narrate;
    }

    @Override
    public int getHigherText() {
        return R.string.excitability_index_higher;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_excitability_index;
    }

    @Override
    protected int getLowerAdvice() {
        return R.string.excitability_index_lower_advice;
    }

    @Override
    protected int getLowerNarrate() {
        return R.string.excitability_index_lower_narrate;
    }

    @Override
    public int getLowerText() {
        return R.string.excitability_index_lower;
    }

    @Override
    public int getName() {
        return R.string.excitability_index_name;
    }

    @Override
    protected int getNormalAdvice() {
        return R.string.excitability_index_normal_advice;
    }

    @Override
    public int getNormalIcon() {
        return R.drawable.ic_arrow_down_00b4ed;
    }

    @Override
    public int getNormalColor() {
        return R.color.color_00b4ed;
    }

    @Override
    protected int getNormalNarrate() {
        return R.string.excitability_index_normal_narrate;
    }

    @Override
    public int getNormalText() {
        return R.string.excitability_index_normal;
    }

    @Override
    public int getStatusColor() {
        // Same colour as the normal band; it is returned for every level.
        return R.color.color_00b4ed;
    }
}
