/*
 * One span of a sleep stage with a state code and start and end times, ordered by start time.
 */
package com.xiaomi.wearable.fitness.getter.daily.data;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

public class SleepItem implements Comparable<SleepItem>, Serializable {
    @SleepItem.SleepState
    @SerializedName("state")
    public int sleepState;
    @SerializedName("start")
    public long startTime;
    @SerializedName("end")
    public long endTime;

    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE,
            ElementType.TYPE_USE})
    public @interface SleepState {
        // The listed state codes skip 1.
        int STATE_0 = 0;
        int STATE_2 = 2;
        int STATE_3 = 3;
        int STATE_4 = 4;
        int STATE_5 = 5;
    }

    @Override
    public int compareTo(@NonNull SleepItem o) {
        // Orders ascending by startTime. The long difference is cast to int.
        return (int) (startTime - o.startTime);
    }
}
