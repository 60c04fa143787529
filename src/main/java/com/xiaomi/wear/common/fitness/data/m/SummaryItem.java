/*
 * Holds one summary entry as five immutable strings, with the value parsed to a number only on
 * request. The Builder gathers the same fields and passes null for any not set.
 */
package com.xiaomi.wear.common.fitness.data.m;

import android.text.TextUtils;

public final class SummaryItem {

    public final String label;
    public final String value;
    public final String category;
    public final String source;
    public final String note;

    public SummaryItem(String label, String value, String category, String source, String note) {
        this.label = label;
        this.value = value;
        this.category = category;
        this.source = source;
        this.note = note;
    }

    /**
     * A null or empty value gives 0; other non-numeric text makes Float.parseFloat throw
     * NumberFormatException.
     */
    public float getFloatValue() {
        return TextUtils.isEmpty(value) ? 0 : Float.parseFloat(value);
    }

    /**
     * Drops the fraction toward zero, so "3.75" becomes 3.
     */
    public int getIntValue() {
        return (int) getFloatValue();
    }

    public static class Builder {
        private String label;
        private String value;
        private String category;
        private String source;
        private String note;

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        /**
         * Each call builds a new item from the builder's current fields, so one builder can
         * produce several items.
         */
        public SummaryItem build() {
            return new SummaryItem(label, value, category, source, note);
        }

        public Builder setNote(String note) {
            this.note = note;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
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
