/*
 * Holds one activity reading as strings: a fixed activity type and source, plus a value and unit
 * that chained setters may change after construction. The value stays text and is parsed to a
 * number only when getFloatValue or getIntValue is called. The Builder collects the same four
 * fields and passes null for any it was not given.
 */
package com.xiaomi.wear.common.fitness.data.m;

import android.text.TextUtils;

import com.xiaomi.wear.common.fitness.data.FitnessActivityType;

public final class ActivityEntry {

    public final FitnessActivityType activityType;
    public String value;
    public String unit;
    public final String source;

    public ActivityEntry(FitnessActivityType activityType, String value, String unit, String source) {
        this.activityType = activityType;
        this.value = value;
        this.unit = unit;
        this.source = source;
    }

    /**
     * A null or empty value yields 0; any other text goes to Float.parseFloat, so non-numeric text
     * throws NumberFormatException.
     */
    public float getFloatValue() {
        return TextUtils.isEmpty(value) ? 0 : Float.parseFloat(value);
    }

    public ActivityEntry setUnit(String unit) {
        this.unit = unit;
        return this;
    }

    /**
     * Truncates toward zero: "7.9" gives 7 and "-2.5" gives -2.
     */
    public int getIntValue() {
        return (int) getFloatValue();
    }

    public ActivityEntry setValue(String value) {
        this.value = value;
        return this;
    }

    public static class Builder {
        private FitnessActivityType activityType;
        private String value;
        private String unit;
        private String source;

        public Builder setActivityType(FitnessActivityType activityType) {
            this.activityType = activityType;
            return this;
        }

        public Builder setUnit(String unit) {
            this.unit = unit;
            return this;
        }

        public ActivityEntry build() {
            return new ActivityEntry(activityType, value, unit, source);
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setValue(String value) {
            this.value = value;
            return this;
        }
    }
}
