/*
 * Holds the same profile fields as Profile2 but as DataPoint values, in a plain object with no
 * parceling. Every field is final and set once through the constructor, either directly or from
 * the Builder, which gathers values through chained setters.
 */
package com.xiaomi.wear.common.fitness.data.profile;

import androidx.annotation.Nullable;

import com.xiaomi.wear.common.fitness.data.DataPoint;

public class ProfileSnapshot {

    @Nullable
    public final DataPoint height;
    @Nullable
    public final DataPoint weight;
    /**
     * A primitive, so unlike the other fields it cannot be null; the Builder leaves it at 0 when
     * setBirthday is never called.
     */
    public final long birthday;
    /**
     * May be null here: unlike a Profile2 read from a parcel, nothing replaces a missing gender
     * with a default.
     */
    @Nullable
    public final Gender gender;
    @Nullable
    public final DataPoint vo2Max;
    @Nullable
    public final DataPoint bpmMax;
    @Nullable
    public final DataPoint bpmMaxInHistory;
    @Nullable
    public final DataPoint bpmMinInHistory;
    @Nullable
    public final DataPoint goalCalories;
    @Nullable
    public final DataPoint goalStep;

    /**
     * Stores each argument as given, with no checks or copies, so the snapshot shares its
     * DataPoint objects with the caller.
     */
    public ProfileSnapshot(@Nullable DataPoint height, @Nullable DataPoint weight, long birthday, @Nullable Gender gender,
                   @Nullable DataPoint vo2Max, @Nullable DataPoint bpmMax, @Nullable DataPoint bpmMaxInHistory,
                   @Nullable DataPoint bpmMinInHistory, @Nullable DataPoint goalCalories, @Nullable DataPoint goalStep) {
        this.height = height;
        this.weight = weight;
        this.birthday = birthday;
        this.gender = gender;
        this.vo2Max = vo2Max;
        this.bpmMax = bpmMax;
        this.bpmMaxInHistory = bpmMaxInHistory;
        this.bpmMinInHistory = bpmMinInHistory;
        this.goalCalories = goalCalories;
        this.goalStep = goalStep;
    }

    /**
     * Collects values in any order; every field not set is passed to the constructor as null.
     */
    public static class Builder {

        private DataPoint height;
        private DataPoint weight;
        private long birthday;
        private Gender gender;
        private DataPoint vo2Max;
        private DataPoint bpmMax;
        private DataPoint bpmMaxInHistory;
        private DataPoint bpmMinInHistory;
        private DataPoint goalCalories;
        private DataPoint goalStep;

        public Builder setBirthday(long birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder setBpmMax(DataPoint bpmMax) {
            this.bpmMax = bpmMax;
            return this;
        }

        public Builder setGender(Gender gender) {
            this.gender = gender;
            return this;
        }

        /**
         * Builds from the current values without resetting them, so a second call returns another
         * snapshot that shares the same DataPoint objects.
         */
        public ProfileSnapshot build() {
            return new ProfileSnapshot(height, weight, birthday, gender, vo2Max, bpmMax,
                    bpmMaxInHistory, bpmMinInHistory, goalCalories, goalStep);
        }

        public Builder setBpmMaxInHistory(DataPoint bpmMaxInHistory) {
            this.bpmMaxInHistory = bpmMaxInHistory;
            return this;
        }

        public Builder setBpmMinInHistory(DataPoint bpmMinInHistory) {
            this.bpmMinInHistory = bpmMinInHistory;
            return this;
        }

        public Builder setGoalCalories(DataPoint goalCalories) {
            this.goalCalories = goalCalories;
            return this;
        }

        public Builder setGoalStep(DataPoint goalStep) {
            this.goalStep = goalStep;
            return this;
        }

        /**
         * Passing null clears a height set earlier, since the setter stores whatever it receives.
         */
        public Builder setHeight(DataPoint height) {
            this.height = height;
            return this;
        }

        public Builder setVo2Max(DataPoint vo2Max) {
            this.vo2Max = vo2Max;
            return this;
        }

        public Builder setWeight(DataPoint weight) {
            this.weight = weight;
            return this;
        }
    }
}
