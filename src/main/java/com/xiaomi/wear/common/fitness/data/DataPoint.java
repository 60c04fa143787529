/*
 * Represents a single measurement: a DataSource, its DataType, one FieldValue per field of that
 * type, and a time range in milliseconds. The range is set explicitly with setRange, derived from
 * the bucket type with setStartTime, or collapsed to an instant with setTime. The first two are
 * checked by TimeRangeValidator against the point's bucket type. Values are written to every field
 * at once and read back from the field with the lowest index.
 */
package com.xiaomi.wear.common.fitness.data;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.xiaomi.common.util.Preconditions;

import java.util.concurrent.TimeUnit;

public final class DataPoint implements DataRecord {

    private final DataSource dataSource;
    private final DataType dataType;
    /**
     * Keyed by Field.getIndex(). SparseArray keeps keys sorted, so valueAt(0) is the field with
     * the smallest index.
     */
    private final SparseArray<FieldValue> fieldValues = new SparseArray<>();
    private long startMillis;
    private long endMillis;
    private int bucketType;
    private int mode = 0;
    private boolean merged;

    private DataPoint(DataSource dataSource, int bucketType) {
        this.dataSource = dataSource;
        this.dataType = dataSource.getDataType();
        for (Field field : dataType.getFields()) {
            // Each field of the type gets its own FieldValue before any value is set, so
            // getFieldValue is non-null for those fields and null for fields of other types.
            fieldValues.put(field.getIndex(), new FieldValue());
        }
        this.bucketType = bucketType;
    }

    public static DataPoint create(DataSource dataSource) {
        // Only the origin is checked. create gives bucket type 0, for which validateInterval
        // checks only end >= start and BucketDurations gives a length of 0.
        Preconditions.checkNotNull(dataSource.getOrigin(), "user id must not null");
        return new DataPoint(dataSource, 0);
    }

    public static DataPoint createWithBucket(DataSource dataSource, int bucketType) {
        Preconditions.checkNotNull(dataSource.getOrigin(), "user id must not null");
        return new DataPoint(dataSource, bucketType);
    }

    public long getEndTime(TimeUnit timeUnit) {
        return timeUnit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public DataPoint setFloatValue(float value) {
        // Writes the same value into every field of the type.
        for (int i = 0; i < fieldValues.size(); i++) {
            fieldValues.valueAt(i).setFloatValue(value);
        }
        return this;
    }

    public DataPoint setIntValue(int value) {
        for (int i = 0; i < fieldValues.size(); i++) {
            fieldValues.valueAt(i).setIntValue(value);
        }
        return this;
    }

    public DataPoint setRange(long startTime, long endTime, TimeUnit timeUnit) {
        startMillis = timeUnit.toMillis(startTime);
        endMillis = timeUnit.toMillis(endTime);
        // Validation runs after both fields are assigned, so when it throws, the new times are
        // already stored.
        TimeRangeValidator.validateInterval(bucketType, startMillis, endMillis);
        return this;
    }

    public DataPoint setStartTime(long startTime, TimeUnit timeUnit) {
        startMillis = timeUnit.toMillis(startTime);
        // With bucket type 2, a start of 10:00 gives end = start + 3,600,000 ms, which is 11:00.
        // With bucket type 0, the end equals the start.
        endMillis = startMillis + BucketDurations.getBucketMillis(bucketType, startMillis);
        TimeRangeValidator.validateInterval(bucketType, startMillis, endMillis);
        return this;
    }

    public DataPoint setMerged(boolean merged) {
        this.merged = merged;
        return this;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public FieldValue getFieldValue(@NonNull Field field) {
        return fieldValues.get(field.getIndex());
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public DataType getDataType() {
        return dataType;
    }

    public DataPoint setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public DataPoint setTime(long time, TimeUnit timeUnit) {
        // Sets an instant with start equal to end and skips validation, whatever the bucket type.
        startMillis = endMillis = timeUnit.toMillis(time);
        return this;
    }

    public Field[] getFields() {
        return dataType.getFields();
    }

    public float getFloatValue() {
        // Reads the field with the smallest index, so the type must have at least one field.
        return fieldValues.valueAt(0).getFloatValue();
    }

    public int getIntValue() {
        return fieldValues.valueAt(0).getIntValue();
    }

    public int getBucketType() {
        return bucketType;
    }

    public int getMode() {
        return mode;
    }

    public DataType getDataKind() {
        return dataType;
    }

    public boolean isMerged() {
        return merged;
    }
}
