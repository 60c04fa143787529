/*
 * Gathers one fitness record of a given kind: data points grouped into lists keyed by an int type,
 * a time range kept in milliseconds, a data type, a label, a note, and optional summary and detail
 * lists. Points are added through chained calls that create a type's list on first use. They are
 * then read back as a whole list, as the first entry, or filtered by DataType. The time range is
 * checked by TimeRangeValidator against the kind each time it is set.
 */
package com.xiaomi.wear.common.fitness.data.m;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.xiaomi.wear.common.fitness.data.DataPoint;
import com.xiaomi.wear.common.fitness.data.DataRecord;
import com.xiaomi.wear.common.fitness.data.DataType;
import com.xiaomi.wear.common.fitness.data.TimeRangeValidator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class FitnessData implements DataRecord {

    public final int kind;
    public long startTime;
    public long endTime;

    public DataType dataType;
    private final SparseArray<List<DataPoint>> pointsByType;

    public String label;
    public String note;
    private List<SummaryItem> summaries;
    private List<ActivityEntry> details;

    private FitnessData(int kind, @Nullable SparseArray<List<DataPoint>> pointsByType) {
        this.kind = kind;
        // The array is cloned, so types added here later do not appear in the caller's array. The
        // lists it holds are the same objects, so adding to a type the caller already had also
        // changes the caller's list.
        this.pointsByType = pointsByType == null ? new SparseArray<>(0) : pointsByType.clone();
    }

    public static FitnessData create(int kind, @Nullable SparseArray<List<DataPoint>> pointsByType) {
        return new FitnessData(kind, pointsByType);
    }

    public static FitnessData createWithType(int kind) {
        return new FitnessData(kind, null);
    }

    /**
     * Creates the list with room for one point on first use, so addPoint and addPoints never meet
     * a missing type.
     */
    private List<DataPoint> getOrCreatePoints(int type) {
        List<DataPoint> points = pointsByType.get(type);
        if (points == null) {
            points = new ArrayList<>(1);
            pointsByType.put(type, points);
        }
        return points;
    }

    /**
     * endTime is held in milliseconds; the conversion truncates, so 90,000 ms asked for in MINUTES
     * gives 1.
     */
    public long getEndTime(TimeUnit timeUnit) {
        return timeUnit.convert(endTime, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns the internal array itself, so changes made through it alter this record.
     */
    public SparseArray<List<DataPoint>> getPointsByType() {
        return pointsByType;
    }

    @Nullable
    public DataPoint getFirstPoint(int type) {
        List<DataPoint> dataPoints = pointsByType.get(type);
        if (dataPoints != null && !dataPoints.isEmpty()) {
            return dataPoints.get(0);
        }
        return null;
    }

    @Nullable
    public DataPoint getFirstPointOfType(int type, DataType dataType) {
        List<DataPoint> points = pointsByType.get(type);
        if (points != null && !points.isEmpty()) {
            for (DataPoint point : points) {
                if (point.getDataType().equals(dataType)) {
                    return point;
                }
            }
        }
        return null;
    }
    
    public FitnessData addPoint(int type, DataPoint point) {
        List<DataPoint> dataPoints = getOrCreatePoints(type);
        dataPoints.add(point);
        return this;
    }

    
    public FitnessData addPoints(int type, List<DataPoint> points) {
        List<DataPoint> dataPoints = getOrCreatePoints(type);
        dataPoints.addAll(points);
        return this;
    }

    /**
     * Both bounds are converted to milliseconds before the check, so the validator sees the same
     * unit whatever unit the caller passed.
     */
    public FitnessData setTimeRange(long startTime, long endTime, TimeUnit timeUnit) {
        this.startTime = timeUnit.toMillis(startTime);
        this.endTime = timeUnit.toMillis(endTime);
        TimeRangeValidator.validateInterval(kind, this.startTime, this.endTime);
        return this;
    }

    public FitnessData setDataType(DataType dataType) {
        this.dataType = dataType;
        return this;
    }

    public FitnessData setName(String label) {
        this.label = label;
        return this;
    }

    public void setSummaries(List<SummaryItem> summaries) {
        this.summaries = summaries;
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(startTime, TimeUnit.MILLISECONDS);
    }

    @Override
    public DataType getDataType() {
        return dataType;
    }

    @Nullable
    public List<DataPoint> getPoints(int type) {
        return pointsByType.get(type);
    }

    /**
     * Returns null when the type has no list or an empty one, but a new, possibly empty, list when
     * points exist and none match the given DataType.
     */
    @Nullable
    public List<DataPoint> getPointsOfType(int type, DataType dataType) {
        List<DataPoint> points = pointsByType.get(type);
        if (points != null && !points.isEmpty()) {
            List<DataPoint> pointsOfType = new LinkedList<>();
            for (DataPoint point : points) {
                if (point.getDataType().equals(dataType)) {
                    pointsOfType.add(point);
                }
            }
            return pointsOfType;
        }
        return null;
    }


    public void setDetails(List<ActivityEntry> details) {
        this.details = details;
    }

    /**
     * The view is read-only, yet setSummaries stores the caller's list without copying, so later
     * changes to that list show through; getDetails behaves the same way.
     */
    @Nullable
    public List<SummaryItem> getSummaries() {
        return summaries == null ? null : Collections.unmodifiableList(summaries);
    }


    @Nullable
    public List<ActivityEntry> getDetails() {
        return details == null ? null : Collections.unmodifiableList(details);
    }
}
