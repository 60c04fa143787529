/*
 * Adapts the history stage's outcome for the caller of startSync: errors and success pass straight
 * through, while an empty history becomes success when today's data was already requested and
 * stays no-data otherwise.
 */
package com.xiaomi.wearable.fitness.sync.sender;

import com.xiaomi.wearable.fitness.utils.FitnessLogger;

class HistoryRequestCallback implements FitnessWearSender.SyncCallback {

    /**
     * True when the today stage ended in onSuccess.
     */
    final boolean hasTodayData;
    final FitnessWearSender sender;
    final FitnessWearSender.SyncCallback callback;

    HistoryRequestCallback(FitnessWearSender sender, FitnessWearSender.SyncCallback callback,
                           boolean hasTodayData) {
        this.sender = sender;
        this.callback = callback;
        this.hasTodayData = hasTodayData;
    }

    @Override
    public void onNoData() {
        FitnessLogger.logInfo("FitnessWearSender", "no history data to sync");
        if (hasTodayData) {
            callback.onSuccess();
        } else {
            callback.onNoData();
        }
    }

    @Override
    public void onError(FitnessWearSender.ErrorCode error) {
        FitnessLogger.logInfo("FitnessWearSender", "requestHistoryData: " + error);
        callback.onError(error);
    }

    @Override
    public void onSuccess() {
        FitnessLogger.logInfo("FitnessWearSender", "requestHistoryData msg sent success !");
        callback.onSuccess();
    }
}
