/*
 * Groups data records by their DataType, with each type mapped to a list kept in insertion order.
 * A bucket built with no types accepts any type and creates lists on demand. One built with types
 * accepts only those through add, failing a precondition for others. getBucket and getBuckets hand
 * out the live lists and map, so callers' changes show here.
 */
package com.xiaomi.wear.common.fitness.data;

import androidx.annotation.NonNull;

import com.xiaomi.common.util.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DataBucket<T extends DataRecord> {

    /**
     * The initial capacity comes from DataType.getTotalCount() with load factor 1, so the map does
     * not resize until it holds more keys than that capacity.
     */
    private final HashMap<DataType, List<T>> buckets = new HashMap<DataType, List<T>>(DataType.getTotalCount(), 1);
    private final boolean acceptAll;

    protected DataBucket(DataType... dataTypes) {
        // Null and empty varargs both mean accept-all. Otherwise each listed type gets an empty
        // list up front, and add checks against those keys.
        acceptAll = dataTypes == null || dataTypes.length == 0;
        if (!acceptAll) {
            for (DataType dataType : dataTypes) {
                buckets.put(dataType, new ArrayList<T>(0));
            }
        }
    }

    private void insert(@NonNull T dataPoint) {
        DataType dataType = dataPoint.getDataType();
        List<T> bucket = buckets.get(dataType);
        if (bucket == null) {
            bucket = new ArrayList<>();
            buckets.put(dataType, bucket);
        }
        bucket.add(dataPoint);
    }

    public HashMap<DataType, List<T>> getBuckets() {
        return buckets;
    }

    public List<T> getBucket(DataType dataType) {
        List<T> bucket = buckets.get(dataType);
        // Creates and stores an empty list for a missing type, so a later add of that type
        // succeeds even in a restricted bucket.
        if (bucket == null) {
            bucket = new ArrayList<>(0);
            buckets.put(dataType, bucket);
        }
        return bucket;
    }

    public void merge(DataBucket<T> dataBucket) {
        // Merge skips the acceptAll filter: every type in the other bucket is copied in, appended
        // after any records already here.
        for (Map.Entry<DataType, List<T>> entry : dataBucket.buckets.entrySet()) {
            List<T> bucket = buckets.get(entry.getKey());
            if (bucket == null) {
                bucket = new ArrayList<>();
                buckets.put(entry.getKey(), bucket);
            }
            bucket.addAll(entry.getValue());
        }
    }

    public void add(@NonNull T dataPoint) {
        if (acceptAll) {
            insert(dataPoint);
        } else {
            DataType dataType = dataPoint.getDataType();
            List<T> bucket = buckets.get(dataType);
            // In a restricted bucket, a record whose type was not listed at construction fails
            // here instead of getting a new list.
            Preconditions.checkNotNull(bucket, "Error DataType %s", dataType);
            bucket.add(dataPoint);
        }
    }

    public void addAll(Iterable<T> iterable) {
        for (T dataPoint : iterable) {
            add(dataPoint);
        }
    }
}
