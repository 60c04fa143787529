/*
 * Holds a time span. Gson fills minTime and maxTime from the min_time and max_time keys.
 */
package com.xiaomi.wearable.fitness.getter.daily.data;

import com.google.gson.annotations.SerializedName;

public class TimeRange {
    @SerializedName("min_time")
    public long minTime;
    @SerializedName("max_time")
    public long maxTime;
    public int minTimeStep;
    public int maxTimeStep;
}
