/*
 * Serializable holder for five ECG results of one measurement, built through a fluent Builder and
 * passed between screens in a Bundle; the single-report fragment reads it from its "ecg_report"
 * argument.
 */
package com.xiaomi.wearable.data.sportbasic.ecg;

import java.io.Serializable;

public class EcgSingleReporter implements Serializable {
        public long avgHeart;
        public long excitabilityIndex;
        public long heartRateVariability;
        public long mentalStress;
        public long physicalFatigue;

        /**
         * Each setter stores one value and returns the same builder, so calls can be chained in
         * any order. Any metric left unset stays 0 in the built report.
         */
        public static final class Builder {
            public long mentalStress;
            public long physicalFatigue;
            public long excitabilityIndex;
            public long heartRateVariability;
            public long avgHeart;

            public static Builder newBuilder() {
                return new Builder();
            }

            public Builder avgHeart(long avgHeartRate) {
                this.avgHeart = avgHeartRate;
                return this;
            }

            /**
             * Copies all five fields into a fresh report, so changes made to the builder
             * afterwards do not reach reports already built.
             */
            public EcgSingleReporter build() {
                EcgSingleReporter reporter = new EcgSingleReporter();
                reporter.physicalFatigue = this.physicalFatigue;
                reporter.heartRateVariability = this.heartRateVariability;
                reporter.mentalStress = this.mentalStress;
                reporter.excitabilityIndex = this.excitabilityIndex;
                reporter.avgHeart = this.avgHeart;
                return reporter;
            }

            public Builder excitabilityIndex(long excitabilityIndex) {
                this.excitabilityIndex = excitabilityIndex;
                return this;
            }

            public Builder heartRateVariability(long heartRateVariability) {
                this.heartRateVariability = heartRateVariability;
                return this;
            }

            public Builder mentalStress(long mentalStress) {
                this.mentalStress = mentalStress;
                return this;
            }

            public Builder physicalFatigue(long physicalFatigue) {
                this.physicalFatigue = physicalFatigue;
                return this;
            }
        }
    }
