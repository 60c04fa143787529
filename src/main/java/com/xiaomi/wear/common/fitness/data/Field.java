/*
 * Defines the fixed set of measurement fields as constants, each a display name plus an integer
 * index handed out by a shared counter in declaration order. The index is the identity that
 * matters: DataPoint keys its values by it, hashCode returns it, and it is written into parcels.
 * Parcelable support rebuilds a Field from its name and index. Because equals compares both, a
 * parcelled copy equals the constant it came from even though it is a different instance.
 */
package com.xiaomi.wear.common.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

@Keep
public final class Field implements Parcelable {

    /**
     * Static initializers run top to bottom, and incrementAndGet returns the new value. So
     * FIELD_STEPS gets 1, FIELD_STEP_LENGTH 2, FIELD_DURATION 3, and so on up to FIELD_INDEX at
     * 43.
     */
    private static final AtomicInteger INDEX_COUNTER = new AtomicInteger();

    /**
     * Inserting, removing or reordering constants shifts every later index, and with it the keys
     * that DataPoint stores values under.
     */
    public static final Field FIELD_STEPS = new Field("steps", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_STEP_LENGTH = new Field("step_length", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_DURATION = new Field("duration", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_BPM = new Field("bpm", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_BPM_LEVEL = new Field("bpm level", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_LATITUDE = new Field("latitude", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_LONGITUDE = new Field("longitude", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_ACCURACY = new Field("accuracy", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_ALTITUDE = new Field("altitude", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_DISTANCE = new Field("distance", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_WEIGHT = new Field("weight", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_HEIGHT = new Field("height", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_CALORIES = new Field("calories", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_SPEED = new Field("speed", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_PACE = new Field("pace", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_OXYGEN_UPTAKE = new Field("oxygen uptake", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_SCORE = new Field("score", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_LEVEL = new Field("level", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_TIMES = new Field("times", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_SWIMMING_SWOLF = new Field("swolf", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_SWIMMING_POSTURE = new Field("posture", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_SWIMMING_POOL_LENGTH = new Field("pool length", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_ACTIVITY_SIMPLE_TYPE = new Field("activity simple type", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_ACTIVITY_TYPE = new Field("activity type", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_ACTIVITY_INTENSITY = new Field("activity intensity", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_ENERGY_STATUS = new Field("energy intensity", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_ENERGY_VALUE = new Field("energy value", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_ENERGY_REMAINDER = new Field("energy remainder", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_PRESSURE = new Field("pressure", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_PRESSURE_LEVEL = new Field("pressure level", INDEX_COUNTER.incrementAndGet());

    /**
     * Numbering continues unbroken across the blank line, so FIELD_SLEEP_MODE is 31.
     */
    public static final Field FIELD_SLEEP_MODE = new Field("sleep mode", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_SLEEP_QUALITY_SCORE = new Field("sleep quality score", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_SLEEP_SUGGESTION = new Field("sleep suggestion", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_SLEEP_SUMMARY = new Field("sleep summary", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_SLEEP_DURATION_SCORE = new Field("sleep duration score", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_SLEEP_RECOVERY = new Field("sleep recovery", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_SLEEP_IMPATIENT = new Field("sleep impatient", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_SLEEP_AWAKE_TIMES = new Field("sleep awake times", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_GPS_STATUS = new Field("gps status", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_SLEEP_FRIEND_SCORE = new Field("sleep friend score", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_BPM_RECOVERY_RATE = new Field("bpm recovery rate", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_FREQUENCY = new Field("frequency", INDEX_COUNTER.incrementAndGet());
    public static final Field FIELD_INDEX = new Field("index", INDEX_COUNTER.incrementAndGet());
    /**
     * CREATOR is initialized after all the constants. Its factory uses the Parcel constructor
     * rather than the counter, so unparcelling never consumes an index.
     */
    public static final Creator<Field> CREATOR = new Creator<Field>() {
        @Override
        public Field createFromParcel(Parcel in) {
            return new Field(in);
        }

        @Override
        public Field[] newArray(int size) {
            return new Field[size];
        }
    };
    private final String name;
    private final int index;

    /**
     * Reads in the same order that writeToParcel writes: name first, then index.
     */
    protected Field(Parcel in) {
        name = in.readString();
        index = in.readInt();
    }

    private Field(String name, int index) {
        this.name = name;
        this.index = index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Since Field is final, the getClass check acts like instanceof here. Both the index and
        // the name must match.
        if (o == null || getClass() != o.getClass()) return false;
        Field field = (Field) o;
        return index == field.index && Objects.equals(name, field.name);
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int hashCode() {
        // Uses only the index, which stays consistent with equals because equal Fields share an
        // index. Two Fields with the same index but different names would share a hash code yet
        // stay unequal.
        return index;
    }

    @NotNull
    @Override
    public String toString() {
        // Returns the display name, for example "bpm level" for FIELD_BPM_LEVEL.
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(index);
    }
}
