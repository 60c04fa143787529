/*
 * One step-count sample that has a serialized time offset plus a timestamp and count set through
 * the constructor.
 */
package com.xiaomi.wearable.fitness.getter.daily.data;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StepsItem implements Comparable<StepsItem>, Serializable {
    @SerializedName("time")
    public int timeOffset;
    public int steps;

    public long timestamp;

    public StepsItem(long timestamp, int steps) {
        this.timestamp = timestamp;
        this.steps = steps;
    }

    @Override
    public int compareTo(@NonNull StepsItem o) {
        // Sorts by timeOffset, which the constructor leaves at 0, so constructed items compare
        // equal until it is assigned.
        return timeOffset - o.timeOffset;
    }
}
