/*
 * Collects the settings of one activity segment through chained setters that return the same
 * instance. The activity type and data source are fixed at creation, while the time range,
 * priority, count, name and finished flag can be changed at any time. Times are stored in
 * milliseconds and converted to the caller's unit by the getters.
 */
package com.xiaomi.wear.common.fitness.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

public final class ActivityBuilder {

    private final DataSource dataSource;
    private final FitnessActivityType activityType;
    /**
     * Both values are held in milliseconds whatever unit the caller used, and both stay 0 until
     * setTimeRange succeeds.
     */
    private long startTime;
    private long endTime;
    private int priority;
    private int count = 0;
    private String name;
    private boolean finished;

    private ActivityBuilder(FitnessActivityType type, DataSource dataSource) {
        this.activityType = type;
        this.dataSource = dataSource;
    }

    public static ActivityBuilder create(@NonNull FitnessActivityType type, DataSource dataSource) {
        return new ActivityBuilder(type, dataSource);
    }

    public static ActivityBuilder createWithSource(@NonNull FitnessActivityType type, String sourceOrigin, String subSourceOrigin) {
        // The device ID takes sourceOrigin and the origin takes subSourceOrigin. The data type is
        // always TYPE_ACTIVITY_SEGMENT, whatever the activity type.
        return new ActivityBuilder(type, new DataSource.Builder(DataType.TYPE_ACTIVITY_SEGMENT, subSourceOrigin).setDeviceId(sourceOrigin).build());
    }

    public long getEndTime(TimeUnit timeUnit) {
        return timeUnit.convert(endTime, TimeUnit.MILLISECONDS);
    }

    public ActivityBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public ActivityBuilder setTimeRange(long startTime, long endTime, TimeUnit timeUnit) {
        // Compared in the caller's unit before conversion, so equal ends are rejected. For
        // example, setTimeRange(60, 120, TimeUnit.SECONDS) stores 60000 and 120000, and
        // getEndTime(TimeUnit.MINUTES) then returns 2.
        if (startTime >= endTime) {
            throw new IllegalArgumentException("end must greater start start:" + startTime + " end:" + endTime);
        }
        this.startTime = timeUnit.toMillis(startTime);
        this.endTime = timeUnit.toMillis(endTime);
        return this;
    }

    public ActivityBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public ActivityBuilder setFinished(boolean finished) {
        this.finished = finished;
        return this;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(startTime, TimeUnit.MILLISECONDS);
    }

    @Nullable
    public String getName() {
        return name;
    }

    public ActivityBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public int getCount() {
        return count;
    }

    public FitnessActivityType getActivityType() {
        return activityType;
    }

    public boolean isFinished() {
        return finished;
    }
}
