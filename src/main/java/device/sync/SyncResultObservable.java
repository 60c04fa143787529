/*
 * Keeps the DeviceDataSyncResultListener callbacks that follow sync progress and forwards started,
 * per-type result and finished events to each one, in the order they were added. Each dispatch
 * iterates over a copy, so a callback may remove itself during a dispatch. Null callbacks and ones
 * already present by equals are ignored when adding.
 */
package device.sync;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

import app.core.log.Logger2;
import device.base.DeviceModel2;

public class SyncResultObservable {

    private List<DeviceDataSyncResultListener> callbacks;

    public SyncResultObservable() {
        callbacks = new ArrayList<>();
    }

    public void clear() {
        callbacks.clear();
    }

    public void addCallback(DeviceDataSyncResultListener callback) {

        if (callback == null) {
            return;
        }

        if (!callbacks.contains(callback)) {

            Logger2.log(
                    String.format("%s DeviceDataSyncResultObservable add:%s", DeviceEventBus.LOG_TAG,
                        callback.toString()));
            callbacks.add(callback);
        }
    }

    /**
     * The dispatch methods are package-private, so only code in device.sync, such as
     * DeviceEventBus, fires these events.
     */
    void dispatchSyncStarted(DeviceModel2 deviceModel) {
        List<DeviceDataSyncResultListener> callbackList = new ArrayList<>(callbacks);

        if (callbackList.size() > 0) {
            for (DeviceDataSyncResultListener callback : callbackList) {
                callback.onSyncStarted(deviceModel);
            }
        }
    }

    @SuppressLint("DefaultLocale")
    void dispatchSyncFinished(DeviceModel2 deviceModel, boolean isSuccess) {
        List<DeviceDataSyncResultListener> callbackList = new ArrayList<>(callbacks);
        Logger2.log(String.format("%s dispatchFinish,isSuccess:%b ,observable size:%d",
            DeviceEventBus.LOG_TAG, isSuccess, callbackList.size()));

        if (callbackList.size() > 0) {
            for (DeviceDataSyncResultListener callback : callbackList) {
                callback.onSyncFinished(deviceModel, isSuccess);
            }
        }
    }

    /**
     * A single flag chooses the callback: success passes result through to onSyncSuccess, and
     * failure calls onSyncError, where result is dropped.
     */
    void dispatchResult(DeviceModel2 syncDevice, int syncType, boolean isSuccess, Object result) {
        List<DeviceDataSyncResultListener> callbackList = new ArrayList<>(callbacks);

        if (callbackList.size() > 0) {
            for (DeviceDataSyncResultListener callback : callbackList) {
                if (isSuccess) {
                    callback.onSyncSuccess(syncDevice, syncType, result);
                } else {
                    callback.onSyncError(syncDevice, syncType);
                }
            }
        }
    }

    public void removeCallback(DeviceDataSyncResultListener callback) {

        // Unlike SyncObservable, a null argument is ignored here without a log line.
        if (callback == null) {
            return;
        }

        Logger2.log(
                String.format("%s DeviceDataSyncResultObservable remove:%s", DeviceEventBus.LOG_TAG,
                    callback.toString()));
        callbacks.remove(callback);
    }

}
