/*
 * Declares the fixed catalogue of health data types, each made of a name, a sequential index and
 * the Fields its points carry. Every constant takes its index from a shared static counter as the
 * class initializes, so indexes run from 1 in declaration order and getTotalCount reports how many
 * have been created. Equality compares index and name, while hashing uses only the index. Types
 * are Parcelable: the fields array, index and name are written and read in that order, so a
 * received copy equals the matching constant even though it is a new instance.
 */
package com.xiaomi.wear.common.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 健康数据类型
 */
@Keep
public final class DataType implements Parcelable {

    /**
     * The counter is incremented once per constant during static initialization. Indexes therefore
     * depend on declaration order: inserting or reordering constants shifts the index of every
     * later one.
     */
    private static final AtomicInteger INDEX_COUNTER = new AtomicInteger();

    /**
     * This is the first constant, so it receives index 1, because incrementAndGet returns the
     * increased value starting from 0.
     */
    public static final DataType TYPE_STEP = new DataType("TYPE_STEP", INDEX_COUNTER.incrementAndGet(), Field.FIELD_STEPS);

    /**
     * Several types share a Field, such as FIELD_BPM here and in the resting, abnormal and target
     * types. Such types differ only by name and index.
     */
    public static final DataType TYPE_BPM                   = new DataType("TYPE_BPM", INDEX_COUNTER.incrementAndGet(), Field.FIELD_BPM);

    public static final DataType TYPE_BPM_LEVEL             = new DataType("TYPE_BPM_LEVEL", INDEX_COUNTER.incrementAndGet(), Field.FIELD_BPM_LEVEL);

    /**
     * Statistics types pair a level field with FIELD_DURATION, so each of their points carries two
     * values keyed by those fields' indexes.
     */
    public static final DataType TYPE_BPM_LEVEL_STATISTICS  = new DataType("TYPE_BPM_LEVEL_STATISTICS", INDEX_COUNTER.incrementAndGet(), Field.FIELD_BPM_LEVEL, Field.FIELD_DURATION);

    public static final DataType TYPE_BPM_RESTING           = new DataType("TYPE_BPM_RESTING", INDEX_COUNTER.incrementAndGet(), Field.FIELD_BPM);

    public static final DataType TYPE_BPM_RESTING_MORNING   = new DataType("TYPE_BPM_RESTING_MORNING", INDEX_COUNTER.incrementAndGet(), Field.FIELD_BPM);

    public static final DataType TYPE_BPM_ABNORMAL          = new DataType("TYPE_BPM_ABNORMAL", INDEX_COUNTER.incrementAndGet(), Field.FIELD_BPM);

    public static final DataType TYPE_CALORIES              = new DataType("TYPE_CALORIES", INDEX_COUNTER.incrementAndGet(), Field.FIELD_CALORIES);

    public static final DataType TYPE_CALORIES_TOTAL        = new DataType("TYPE_CALORIES_TOTAL", INDEX_COUNTER.incrementAndGet(), Field.FIELD_CALORIES);

    public static final DataType TYPE_DISTANCE              = new DataType("TYPE_DISTANCE", INDEX_COUNTER.incrementAndGet(), Field.FIELD_DISTANCE);

    public static final DataType TYPE_DISTANCE_INT          = new DataType("TYPE_DISTANCE_INT", INDEX_COUNTER.incrementAndGet(), Field.FIELD_DISTANCE);

    public static final DataType TYPE_WEIGHT                = new DataType("TYPE_WEIGHT", INDEX_COUNTER.incrementAndGet(), Field.FIELD_WEIGHT);

    public static final DataType TYPE_HEIGHT                = new DataType("TYPE_HEIGHT", INDEX_COUNTER.incrementAndGet(), Field.FIELD_HEIGHT);

    public static final DataType TYPE_LOCATION_SIMPLE       = new DataType("TYPE_LOCATION_SIMPLE", INDEX_COUNTER.incrementAndGet(), Field.FIELD_LATITUDE, Field.FIELD_LONGITUDE);

    public static final DataType TYPE_LOCATION              = new DataType("TYPE_LOCATION", INDEX_COUNTER.incrementAndGet(), Field.FIELD_LATITUDE, Field.FIELD_LONGITUDE, Field.FIELD_SPEED, Field.FIELD_ACCURACY, Field.FIELD_ALTITUDE);

    /**
     * This type declares no fields, so the varargs array is empty and getFields returns a
     * zero-length array.
     */
    public static final DataType TYPE_PAUSE                 = new DataType("TYPE_PAUSE", INDEX_COUNTER.incrementAndGet());

    public static final DataType TYPE_PACE                  = new DataType("TYPE_PACE", INDEX_COUNTER.incrementAndGet(), Field.FIELD_PACE);

    public static final DataType TYPE_PACE_LAST             = new DataType("TYPE_PACE_LAST", INDEX_COUNTER.incrementAndGet(), Field.FIELD_PACE);

    public static final DataType TYPE_SPEED                 = new DataType("TYPE_SPEED", INDEX_COUNTER.incrementAndGet(), Field.FIELD_SPEED);

    public static final DataType TYPE_SPEED_LAST            = new DataType("TYPE_SPEED_LAST", INDEX_COUNTER.incrementAndGet(), Field.FIELD_SPEED);

    public static final DataType TYPE_ALTITUDE              = new DataType("TYPE_ALTITUDE", INDEX_COUNTER.incrementAndGet(), Field.FIELD_ALTITUDE);

    /**
     * The altitude up, down and delta types carry FIELD_DISTANCE rather than FIELD_ALTITUDE.
     */
    public static final DataType TYPE_ALTITUDE_UP           = new DataType("TYPE_ALTITUDE_UP", INDEX_COUNTER.incrementAndGet(), Field.FIELD_DISTANCE);

    public static final DataType TYPE_ALTITUDE_DOWN         = new DataType("TYPE_ALTITUDE_DOWN", INDEX_COUNTER.incrementAndGet(), Field.FIELD_DISTANCE);

    public static final DataType TYPE_ALTITUDE_DELTA        = new DataType("TYPE_ALTITUDE_DELTA", INDEX_COUNTER.incrementAndGet(), Field.FIELD_DISTANCE);

    public static final DataType TYPE_DURATION              = new DataType("TYPE_DURATION", INDEX_COUNTER.incrementAndGet(), Field.FIELD_DURATION);

    public static final DataType TYPE_ACTIVITY_SEGMENT      = new DataType("TYPE_ACTIVITY_SEGMENT", INDEX_COUNTER.incrementAndGet(), Field.FIELD_ACTIVITY_TYPE);

    public static final DataType TYPE_OXYGEN_UPTAKE         = new DataType("TYPE_OXYGEN_UPTAKE", INDEX_COUNTER.incrementAndGet(), Field.FIELD_OXYGEN_UPTAKE);

    public static final DataType TYPE_RECOVERY_TIME         = new DataType("TYPE_RECOVERY_TIME", INDEX_COUNTER.incrementAndGet(), Field.FIELD_DURATION);

    public static final DataType TYPE_TRAINING_EFFECT       = new DataType("TYPE_TRAINING_EFFECT", INDEX_COUNTER.incrementAndGet(), Field.FIELD_SCORE);

    public static final DataType TYPE_TRAINING_EFFECT_LEVEL = new DataType("TYPE_TRAINING_EFFECT_LEVEL", INDEX_COUNTER.incrementAndGet(), Field.FIELD_LEVEL);

    public static final DataType TYPE_STEP_BPM              = new DataType("TYPE_STEP_BPM", INDEX_COUNTER.incrementAndGet(), Field.FIELD_BPM);

    public static final DataType TYPE_STEP_LENGTH           = new DataType("TYPE_STEP_LENGTH", INDEX_COUNTER.incrementAndGet(), Field.FIELD_STEP_LENGTH);

    public static final DataType TYPE_SWIMMING_STROKE       = new DataType("TYPE_SWIMMING_STROKE", INDEX_COUNTER.incrementAndGet(), Field.FIELD_TIMES);

    public static final DataType TYPE_SWIMMING_STROKE_BPM   = new DataType("TYPE_SWIMMING_STROKE_BPM", INDEX_COUNTER.incrementAndGet(), Field.FIELD_BPM);

    public static final DataType TYPE_SWIMMING_SWOLF        = new DataType("TYPE_SWIMMING_SWOLF", INDEX_COUNTER.incrementAndGet(), Field.FIELD_SWIMMING_SWOLF);

    public static final DataType TYPE_SWIMMING_TURNED       = new DataType("TYPE_SWIMMING_TURNED", INDEX_COUNTER.incrementAndGet(), Field.FIELD_TIMES);

    /**
     * These swimming types share FIELD_TIMES and are told apart only by name and index.
     */
    public static final DataType TYPE_SWIMMING_IS_TURNED    = new DataType("TYPE_SWIMMING_IS_TURNED", INDEX_COUNTER.incrementAndGet(), Field.FIELD_TIMES);

    public static final DataType TYPE_SWIMMING_POSTURE      = new DataType("TYPE_SWIMMING_POSTURE", INDEX_COUNTER.incrementAndGet(), Field.FIELD_SWIMMING_POSTURE);

    public static final DataType TYPE_SWIMMING_POSTURE_STATISTICS = new DataType("TYPE_SWIMMING_POSTURE_STATISTICS", INDEX_COUNTER.incrementAndGet(), Field.FIELD_SWIMMING_POSTURE, Field.FIELD_TIMES);

    public static final DataType TYPE_SWIMMING_POOL_LENGTH  = new DataType("TYPE_SWIMMING_POOL_LENGTH", INDEX_COUNTER.incrementAndGet(), Field.FIELD_SWIMMING_POOL_LENGTH);

    public static final DataType TYPE_ACTIVITY_SIMPLE       = new DataType("TYPE_ACTIVITY_SIMPLE", INDEX_COUNTER.incrementAndGet(), Field.FIELD_ACTIVITY_SIMPLE_TYPE, Field.FIELD_ACTIVITY_INTENSITY);

    public static final DataType TYPE_ENERGY                = new DataType("TYPE_ENERGY", INDEX_COUNTER.incrementAndGet(), Field.FIELD_ENERGY_STATUS, Field.FIELD_ENERGY_VALUE);

    public static final DataType TYPE_ENERGY_REMAINDER      = new DataType("TYPE_ENERGY_REMAINDER", INDEX_COUNTER.incrementAndGet(), Field.FIELD_ENERGY_REMAINDER);

    public static final DataType TYPE_PRESSURE                = new DataType("TYPE_PRESSURE", INDEX_COUNTER.incrementAndGet(), Field.FIELD_PRESSURE, Field.FIELD_PRESSURE_LEVEL);

    public static final DataType TYPE_PRESSURE_STATISTICS     = new DataType("TYPE_PRESSURE_STATISTICS", INDEX_COUNTER.incrementAndGet(), Field.FIELD_PRESSURE_LEVEL, Field.FIELD_DURATION);

    /**
     * The name string differs from the constant's identifier: toString returns TYPE_SLEEP, and
     * equality after parceling compares that string.
     */
    public static final DataType TYPE_SLEEP_MODE              = new DataType("TYPE_SLEEP", INDEX_COUNTER.incrementAndGet(), Field.FIELD_SLEEP_MODE);

    /**
     * As with the sleep mode type, the name here is TYPE_SLEEP_STATISTICS rather than the
     * constant's identifier.
     */
    public static final DataType TYPE_SLEEP_MODE_STATISTICS   = new DataType("TYPE_SLEEP_STATISTICS", INDEX_COUNTER.incrementAndGet(), Field.FIELD_SLEEP_MODE, Field.FIELD_DURATION);

    /**
     * A point of this summary type keys each of these values by its field's index, so every field
     * needs a distinct index to avoid overwriting another.
     */
    public static final DataType TYPE_SLEEP_SUMMARY           = new DataType("TYPE_SLEEP_SUMMARY", INDEX_COUNTER.incrementAndGet(), Field.FIELD_SCORE, Field.FIELD_SLEEP_QUALITY_SCORE, Field.FIELD_SLEEP_DURATION_SCORE, Field.FIELD_SLEEP_SUMMARY, Field.FIELD_SLEEP_SUGGESTION, Field.FIELD_DURATION, Field.FIELD_SLEEP_RECOVERY, Field.FIELD_SLEEP_IMPATIENT, Field.FIELD_SLEEP_FRIEND_SCORE, Field.FIELD_SLEEP_AWAKE_TIMES);

    public static final DataType TYPE_STAND                   = new DataType("TYPE_STAND", INDEX_COUNTER.incrementAndGet(), Field.FIELD_TIMES, Field.FIELD_DURATION);

    public static final DataType TYPE_GPS_STATUS              = new DataType("TYPE_GPS_STATUS", INDEX_COUNTER.incrementAndGet(), Field.FIELD_GPS_STATUS);

    /**
     * 目标心率
     */
    public static final DataType TYPE_BPM_TARGET              = new DataType("TYPE_BPM_TARGET", INDEX_COUNTER.incrementAndGet(), Field.FIELD_BPM);

    /**
     * 靶心率恢复指数
     */
    public static final DataType TYPE_BPM_RECOVERY_TARGET     = new DataType("TYPE_BPM_RECOVERY_TARGET", INDEX_COUNTER.incrementAndGet(), Field.FIELD_BPM);

    /**
     * 心率恢复率
     */
    public static final DataType TYPE_BPM_RECOVERY_RATE       = new DataType("TYPE_BPM_RECOVERY_RATE", INDEX_COUNTER.incrementAndGet(), Field.FIELD_BPM_RECOVERY_RATE);

    /**
     * 频率
     */
    public static final DataType TYPE_FREQUENCY               = new DataType("TYPE_FREQUENCY", INDEX_COUNTER.incrementAndGet(), Field.FIELD_FREQUENCY);

    /**
     * 通用下标
     */
    public static final DataType TYPE_GROUP_INDEX             = new DataType("TYPE_GROUP_INDEX", INDEX_COUNTER.incrementAndGet(), Field.FIELD_INDEX);

    /**
     * 通用计数
     */
    public static final DataType TYPE_COUNT                   = new DataType("TYPE_COUNT", INDEX_COUNTER.incrementAndGet(), Field.FIELD_TIMES);

    /**
     * 休息时长
     */
    public static final DataType TYPE_DURATION_REST           = new DataType("TYPE_DURATION_REST", INDEX_COUNTER.incrementAndGet(), Field.FIELD_DURATION);

    /**
     * 运动时长
     */
    public static final DataType TYPE_DURATION_SPORT          = new DataType("TYPE_DURATION_SPORT", INDEX_COUNTER.incrementAndGet(), Field.FIELD_DURATION);

    /**
     * After class initialization this equals the highest index assigned, because indexes are
     * handed out consecutively from 1; if only three constants existed, it would return 3.
     */
    public static int getTotalCount() {
        return INDEX_COUNTER.get();
    }

    private final String   name;
    private final int      index;
    private final Field[]  fields;

    /**
     * Reads in the same order writeToParcel writes: fields, then index, then name.
     */
    protected DataType(Parcel in) {
        fields = in.createTypedArray(Field.CREATOR);
        index = in.readInt();
        name = in.readString();
    }

    /**
     * Private, so only the static constants call it, each with a counter-issued index. The varargs
     * array is kept as given.
     */
    private DataType(@NonNull String name, int index, Field... fields) {
        this.name = name;
        this.index = index;
        this.fields = fields;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check is enough because the class is final. A parceled copy is a separate
        // instance and matches through index and name.
        if (o == null || getClass() != o.getClass()) return false;
        DataType dataType = (DataType) o;
        return index == dataType.index &&
                Objects.equals(name, dataType.name);
    }

    public Field[] getFields() {
        // Returns the internal array itself, so a caller that modifies it changes the fields seen
        // by every user of this type.
        return fields;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int hashCode() {
        // Hashing by index alone stays consistent with equals, since equal types always have equal
        // indexes.
        return index;
    }

    @Override
    public @NonNull String toString() {
        // Returns the name given at construction, which for the sleep types differs from the
        // constant's identifier.
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedArray writes each Field through its own writeToParcel, and the Parcel
        // constructor reads them back with Field.CREATOR.
        dest.writeTypedArray(fields, flags);
        dest.writeInt(index);
        dest.writeString(name);
    }

    public static final Creator<DataType> CREATOR = new Creator<DataType>() {
        @Override
        public DataType createFromParcel(Parcel in) {
            return new DataType(in);
        }

        @Override
        public DataType[] newArray(int size) {
            return new DataType[size];
        }
    };
}
