/*
 * Classifies an average value as low, normal or high against fixed limits of 55 and 100, and
 * supplies the string, drawable and colour resource ids that the base class chooses from by level.
 * obtain reuses one lazily created instance. Each call writes the new value into it and recomputes
 * its level, so every caller shares the same object.
 */
package com.xiaomi.wearable.data.sportbasic.ecg.model;

import com.xiaomi.wearable2.R;

public class AvgHeartRateIndicator extends EcgIndicator {

    /**
     * Values below this are low; the bound itself counts as normal.
     */
    public static final long LOW_LIMIT = 55;
    /**
     * Values from this up are high, so the normal band runs from 55 to 99.
     */
    public static final long HIGH_LIMIT = 100;

    /**
     * The single shared instance, created on the first obtain call and overwritten by each later
     * call.
     */
    private static AvgHeartRateIndicator instance;

    private AvgHeartRateIndicator() {

    }

    /**
     * A reference kept from an earlier call shows the latest value and level once this returns,
     * because the same object is reused.
     */
    public static AvgHeartRateIndicator obtain(long value) {
        if (instance == null) {
            instance = new AvgHeartRateIndicator();
        }
        instance.value = value;
        instance.updateLevel(value);
        return instance;
    }

    @Override
    public void updateLevel(long value) {
        // Example: 54 gives LEVEL_LOW, both 55 and 99 give LEVEL_NORMAL, and 100 gives LEVEL_HIGH;
        // negative values also land in LEVEL_LOW.
        level = value < LOW_LIMIT ? LEVEL_LOW : (value < HIGH_LIMIT ? LEVEL_NORMAL : LEVEL_HIGH);
    }

    @Override
    public int getExplain() {
        return R.string.avg_heart_rate_explain;
    }

    @Override
    protected int getHigherAdvice() {
        return R.string.avg_heart_rate_higher_advice;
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
        return R.string.avg_heart_rate_higher_narrate;
    }

    @Override
    public int getHigherText() {
        return R.string.avg_heart_rate_higher;
    }

    @Override
    public int getIcon() {
        return R.drawable.sport_data_rate;
    }

    @Override
    protected int getLowerAdvice() {
        return R.string.avg_heart_rate_lower_advice;
    }

    @Override
    protected int getLowerNarrate() {
        return R.string.avg_heart_rate_lower_narrate;
    }

    @Override
    public int getLowerText() {
        return R.string.avg_heart_rate_lower;
    }

    @Override
    public int getName() {
        return R.string.avg_heart_rate_name;
    }

    @Override
    protected int getNormalAdvice() {
        return R.string.avg_heart_rate_normal_advice;
    }

    @Override
    public int getNormalIcon() {
        return R.drawable.ic_arrow_down_ffc802;
    }

    @Override
    public int getNormalColor() {
        return R.color.color_ffc802;
    }

    @Override
    protected int getNormalNarrate() {
        return R.string.avg_heart_rate_normal_narrate;
    }

    @Override
    public int getNormalText() {
        return R.string.avg_heart_rate_normal;
    }

    @Override
    public int getStatusColor() {
        // Title colour for every level; it is the same resource as the higher-band colour.
        return R.color.color_ff455c;
    }
}
