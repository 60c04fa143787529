/*
 * Carries a user's body and goal measurements as DataPoint2 values, plus a birthday and a gender,
 * and moves them between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, since reading is positional. CREATOR calls that
 * constructor when the system unmarshals. Instances can be built directly or through the Builder,
 * and every field is final once built.
 */
package com.xiaomi.wear.common.fitness.data.profile;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.xiaomi.wear.common.fitness.data.DataPoint2;

@Keep
public class Profile2 implements Parcelable {

    @Nullable
    public final DataPoint2 height;
    @Nullable
    public final DataPoint2 weight;
    public final long birthday;
    @Nullable
    public final Gender gender;
    @Nullable
    public final DataPoint2 vo2Max;
    @Nullable
    public final DataPoint2 bpmMax;
    @Nullable
    public final DataPoint2 bpmMaxInHistory;
    @Nullable
    public final DataPoint2 bpmMinInHistory;
    @Nullable
    public final DataPoint2 goalCalories;
    @Nullable
    public final DataPoint2 goalStep;

    /**
     * Any field may be null except birthday, a primitive; the constructor stores every reference
     * as given, without checks.
     */
    public Profile2(@Nullable DataPoint2 height, @Nullable DataPoint2 weight, long birthday, @Nullable Gender gender,
                    @Nullable DataPoint2 vo2Max, @Nullable DataPoint2 bpmMax, @Nullable DataPoint2 bpmMaxInHistory,
                    @Nullable DataPoint2 bpmMinInHistory, @Nullable DataPoint2 goalCalories, @Nullable DataPoint2 goalStep) {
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
     * Returns 0, the value for a parcel that holds no special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the exact order the Parcel constructor reads them; changing one side
     * without the other shifts every later field. Null DataPoint2 values are written as a null
     * marker and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(height, flags);
        dest.writeParcelable(weight, flags);
        dest.writeLong(birthday);
        // A null gender is written as Female's code, 1, so after a round trip it reads back as
        // Female rather than null.
        dest.writeInt(gender == null ? Gender.Female.getTypeCode() : gender.getTypeCode());
        dest.writeParcelable(vo2Max, flags);
        dest.writeParcelable(bpmMax, flags);
        dest.writeParcelable(bpmMaxInHistory, flags);
        dest.writeParcelable(bpmMinInHistory, flags);
        dest.writeParcelable(goalCalories, flags);
        dest.writeParcelable(goalStep, flags);
    }

    /**
     * Android looks up this public static field by name to rebuild Profile2 objects from a parcel;
     * newArray sizes arrays for typed reads.
     */
    public static final Parcelable.Creator<Profile2> CREATOR = new Parcelable.Creator<Profile2>() {
        @Override
        public Profile2 createFromParcel(Parcel source) {
            return new Profile2(source);
        }

        @Override
        public Profile2[] newArray(int size) {
            return new Profile2[size];
        }
    };

    /**
     * Reads fields in write order, loading each DataPoint2 with that class's loader. Gender is
     * never null here, since getType maps any code, known or not, to a constant.
     */
    protected Profile2(Parcel in) {
        this.height = in.readParcelable(DataPoint2.class.getClassLoader());
        this.weight = in.readParcelable(DataPoint2.class.getClassLoader());
        this.birthday = in.readLong();
        this.gender = Gender.getType(in.readInt());
        this.vo2Max = in.readParcelable(DataPoint2.class.getClassLoader());
        this.bpmMax = in.readParcelable(DataPoint2.class.getClassLoader());
        this.bpmMaxInHistory = in.readParcelable(DataPoint2.class.getClassLoader());
        this.bpmMinInHistory = in.readParcelable(DataPoint2.class.getClassLoader());
        this.goalCalories = in.readParcelable(DataPoint2.class.getClassLoader());
        this.goalStep = in.readParcelable(DataPoint2.class.getClassLoader());
    }

    /**
     * When build is called, unset fields stay null and birthday stays 0. Each build makes a new
     * Profile2 from the current values.
     */
    public static class Builder {

        private DataPoint2 height;
        private DataPoint2 weight;
        private long birthday;
        private Gender gender;
        private DataPoint2 vo2Max;
        private DataPoint2 bpmMax;
        private DataPoint2 bpmMaxInHistory;
        private DataPoint2 bpmMinInHistory;
        private DataPoint2 goalCalories;
        private DataPoint2 goalStep;

        public Builder setBirthday(long birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder setBpmMax(DataPoint2 bpmMax) {
            this.bpmMax = bpmMax;
            return this;
        }

        public Builder setGender(Gender gender) {
            this.gender = gender;
            return this;
        }

        public Profile2 build() {
            return new Profile2(height, weight, birthday, gender, vo2Max, bpmMax,
                    bpmMaxInHistory, bpmMinInHistory, goalCalories, goalStep);
        }

        public Builder setBpmMaxInHistory(DataPoint2 bpmMaxInHistory) {
            this.bpmMaxInHistory = bpmMaxInHistory;
            return this;
        }

        public Builder setBpmMinInHistory(DataPoint2 bpmMinInHistory) {
            this.bpmMinInHistory = bpmMinInHistory;
            return this;
        }

        public Builder setGoalCalories(DataPoint2 goalCalories) {
            this.goalCalories = goalCalories;
            return this;
        }

        public Builder setGoalStep(DataPoint2 goalStep) {
            this.goalStep = goalStep;
            return this;
        }

        public Builder setHeight(DataPoint2 height) {
            this.height = height;
            return this;
        }

        public Builder setVo2Max(DataPoint2 vo2Max) {
            this.vo2Max = vo2Max;
            return this;
        }

        public Builder setWeight(DataPoint2 weight) {
            this.weight = weight;
            return this;
        }
    }
}
