/*
 * One calorie sample that has a serialized time offset plus a timestamp and value set through the
 * constructor.
 */
package com.xiaomi.wearable.fitness.getter.daily.data;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CaloriesItem implements Comparable<CaloriesItem>, Serializable {
    @SerializedName("time")
    public int timeOffset;
    public int calories;

    public long timestamp;

    public CaloriesItem(long timestamp, int calories) {
        this.timestamp = timestamp;
        this.calories = calories;
    }

    @Override
    public int compareTo(@NonNull CaloriesItem o) {
        // Sorts by timeOffset ascending. The constructor never sets it, so constructed items
        // compare equal until it is assigned.
        return timeOffset - o.timeOffset;
    }
}
