/*
 * Callback interface with three hooks: a start, progress reports carrying a Progress, and a stop
 * that delivers a result of type T with an HMDeviceError.
 */
package com.xiaomi.hm.health.bt.profile.gdsp;

import com.xiaomi.hm.health.bt.error.HMDeviceError;
import com.xiaomi.hm.health.bt.profile.mili.model.Progress;

public interface IHMDataCallback<T> {

    void onStart();

    void onProgress(Progress progress);

    void onStop(T t, HMDeviceError error);

}
