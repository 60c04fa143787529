/*
 * Holds one batch of stage items together with its time, last sync time and time zone; being
 * Serializable, it serializes only if the stages list does too.
 */
package com.xiaomi.wearable.fitness.sync.uploader.data;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

public class HMStageData implements Serializable {

    public final long time;
    public final long lastSyncTime;
    public final int tz;              // 时区
    public final List<HMStageItem> stages;

    public HMStageData(long time, long lastSyncTime, int tz, List<HMStageItem> stages) {
        this.time = time;
        this.lastSyncTime = lastSyncTime;
        this.tz = tz;
        this.stages = stages;
    }

    /**
     * Leaves the stages list out.
     */
    @Override
    @NonNull
    public String toString() {
        return "time = " + time + ", lastSyncTime = " + lastSyncTime + ", tz = " + tz;
    }
}
