/*
 * Holds one timed health measurement: a start and end time in milliseconds, a DataType, and values
 * keyed by each Field's index. The Builder converts times to milliseconds and stores each value as
 * its decimal string inside a Value2. Readers look a value up by Field index and fall back to zero
 * when it is absent. The point is Parcelable: it writes start, end, the value array and the type
 * in that order, and the Parcel constructor reads them back in the same order.
 */
package com.xiaomi.wear.common.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.common.util.Preconditions;

import java.util.concurrent.TimeUnit;

/**
 * 健康数据模型点
 */
@Keep
public class DataPoint2 implements Parcelable {

    private long               start;
    private long               end;
    private SparseArray<Value2> values;
    private DataType           dataType;

    public DataPoint2(long start, long end, SparseArray<Value2> values, DataType dataType) {
        this.start = start;
        this.end = end;
        this.values = values;
        this.dataType = dataType;
    }

    protected DataPoint2(Parcel in) {
        start = in.readLong();
        end = in.readLong();
        // The sparse array uses its own size-prefixed encoding, which must stay in step with
        // writeSparseArray.
        values = readSparseArray(in, Value2.class.getClassLoader());
        dataType = in.readParcelable(DataType.class.getClassLoader());
    }

    /**
     * Reads the size written by writeSparseArray. A negative size, which is the -1 written for a
     * null array, yields null; otherwise the array is presized and its entries are filled.
     */
    private static <T> SparseArray<T> readSparseArray(Parcel in, @Nullable ClassLoader loader) {
        int size;
        size = in.readInt();
        if (size < 0) {
            return null;
        } else {
            SparseArray<T> sa = new SparseArray<T>(size);
            readSparseArrayInternal(in, sa, size, loader);
            return sa;
        }
    }

    private static void readSparseArrayInternal(Parcel parcel, @NonNull SparseArray sparseArray, int N, @Nullable ClassLoader loader) {
        // Reads N key/value pairs in the order they were written. append expects ascending keys,
        // which holds because writeSparseArray walks keyAt in index order and SparseArray keeps
        // its keys sorted.
        while (N > 0) {
            int key = parcel.readInt();
            Object value = parcel.readValue(loader);
            sparseArray.append(key, value);
            --N;
        }

    }

    private static <T> void writeSparseArray(Parcel parcel, @Nullable SparseArray<T> sparseArray) {
        if (sparseArray == null) {
            // -1 marks a null array, so the reader can restore null rather than an empty array.
            parcel.writeInt(-1);
        } else {
            int N = sparseArray.size();
            parcel.writeInt(N);

            for (int i = 0; i < N; ++i) {
                parcel.writeInt(sparseArray.keyAt(i));
                parcel.writeValue(sparseArray.valueAt(i));
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getEndTime(TimeUnit timeUnit) {
        return timeUnit.convert(end, TimeUnit.MILLISECONDS);
    }

    public Field[] getFields() {
        return dataType.getFields();
    }

    /**
     * The no-argument getters read key 0, so they only find data when a value was put under a
     * field whose index is 0.
     */
    public float getFloat() {
        Value2 value = values.get(0);
        return value == null ? 0.0f : value.getFloat();
    }

    public float getFloat(Field field) {
        Value2 value = values.get(field.getIndex());
        return value == null ? 0.0f : value.getFloat();
    }

    public int getInt() {
        Value2 value = values.get(0);
        return value == null ? 0 : value.getInt();
    }

    public int getInt(Field field) {
        Value2 value = values.get(field.getIndex());
        return value == null ? 0 : value.getInt();
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(start, TimeUnit.MILLISECONDS);
    }

    /**
     * A missing value gives 0 rather than throwing, the same as the int and float getters.
     */
    public long getTime(Field field, TimeUnit timeUnit) {
        Value2 value = values.get(field.getIndex());
        return value == null ? 0 : value.getTime(timeUnit);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(start);
        dest.writeLong(end);
        writeSparseArray(dest, values);
        dest.writeParcelable(dataType, flags);
    }

    public static final Creator<DataPoint2> CREATOR = new Creator<DataPoint2>() {
        @Override
        public DataPoint2 createFromParcel(Parcel in) {
            return new DataPoint2(in);
        }

        @Override
        public DataPoint2[] newArray(int size) {
            return new DataPoint2[size];
        }
    };

    public static final class Builder {
        private final DataType           dataType;
        private long                     start;
        private long                     end;
        private SparseArray<Value2>      values = new SparseArray<Value2>();

        public Builder(DataType dataType) {
            this.dataType = dataType;
        }

        public Builder setTimeRange(long start, long end, TimeUnit timeUnit) {
            // Times are normalized to milliseconds; for example, start 2 and end 5 in SECONDS
            // become 2000 and 5000.
            this.start = timeUnit.toMillis(start);
            this.end = timeUnit.toMillis(end);
            // The check runs on the raw arguments after the fields are already assigned, so a
            // failing call still leaves the new times in the builder. Equal start and end pass.
            Preconditions.checkArgument(end >= start, "end must greater than start start:%d end:%d", start, end);
            return this;
        }

        public Builder putFloat(Field field, float value) {
            values.append(field.getIndex(), new Value2(String.valueOf(value)));
            return this;
        }

        public Builder putInt(Field field, int value) {
            values.append(field.getIndex(), new Value2(String.valueOf(value)));
            return this;
        }

        public Builder putTime(Field field, long value, TimeUnit timeUnit) {
            // Time values are converted to milliseconds before being stringified; for example, 3
            // MINUTES is stored as "180000".
            values.append(field.getIndex(), new Value2(String.valueOf(timeUnit.toMillis(value))));
            return this;
        }

        public DataPoint2 build() {
            // The builder's own SparseArray instance is handed to the point, so values put after
            // build also appear in the built point.
            return new DataPoint2(start, end, values, dataType);
        }
    }
}
