/*
 * A listener interface that is generic over the type T delivered by onData. Progress arrives as a
 * Progress and the final result as an HMDeviceError.
 */
package com.xiaomi.hm.health.bt.profile.gdsp.gps;

import com.xiaomi.hm.health.bt.error.HMDeviceError;
import com.xiaomi.hm.health.bt.profile.mili.model.Progress;

/** Hears a sync of logged data from the band: start, progress, the data, and how it ended. */
public interface SyncDataCallback<T> {
    void onStart();

    void onProgress(Progress progress);

    void onData(T data);

    void onFinish(HMDeviceError result);
}
