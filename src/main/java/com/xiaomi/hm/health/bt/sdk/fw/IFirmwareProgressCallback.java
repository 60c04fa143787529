/*
 * Receives upgrade events: start, progress and stop for each file with its FwType, plus an overall
 * finish and a cancel.
 */
package com.xiaomi.hm.health.bt.sdk.fw;

import com.xiaomi.hm.health.bt.profile.mili.model.Progress;

public interface IFirmwareProgressCallback {
    void onFwStart(FwType type);

    void onFwProgress(Progress progress, FwType type);

    void onFwStop(boolean isDone, FwType type);

    void onFwFinish();

    void onCancel();
}
