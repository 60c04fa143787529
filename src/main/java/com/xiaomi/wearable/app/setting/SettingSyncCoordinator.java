/*
 * Owns the three syncers for device items, app items and big values, and gates full syncs with a
 * syncing flag and a 30-minute interval. syncDevice starts the three tasks together, and each task
 * reports through onTaskFinished. After all three have reported, the timer is set to now on full
 * success or cleared to 0 on any failure, so the next syncDevice after a failure runs at once.
 * Switching or removing the current did also clears the state. Upload calls pass straight through
 * to the matching syncer.
 */
package com.xiaomi.wearable.app.setting;

import com.xiaomi.wearable.common.db.table.UploadRecord;

import java.util.HashMap;

import device.base.DeviceModel2;

public class SettingSyncCoordinator {
    /**
     * Number of tasks syncDevice starts; onTaskFinished waits for this many reports before
     * resetting.
     */
    private static final int TASK_COUNT = 3;
    public static final String LOG_TAG = "|DEVICE|SETTING|";
    private ItemSettingSync deviceSettingSync;
    private ItemSettingSync appSettingSync;
    private BigSettingSync bigSettingSync;

    private String currentDid;
    private long lastSyncTime = 0;
    private boolean syncing = false;
    private int finishedCount = 0;
    private boolean allSucceeded = true;

    /**
     * 30 × 60 × 1000 = 1,800,000 milliseconds.
     */
    private static final int SYNC_INTERVAL_MS = 30 * 60 * 1000;

    public interface SettingResultListener {
        void onSettingsUpdated(String did, HashMap<String, String> updatedData);
    }

    public interface SyncCallback {
        void onFinished(boolean success);
    }

    /**
     * Creates each syncer only if it is missing, so later calls keep the existing syncers and
     * their subscriptions. The listener given is used only for syncers created during this call.
     */
    void initSyncers(SettingResultListener listener) {
        if (bigSettingSync == null) {
            bigSettingSync = new BigSettingSync(listener);
        }
        if (deviceSettingSync == null) {
            deviceSettingSync = new ItemSettingSync(listener);
        }
        if (appSettingSync == null) {
            appSettingSync = new ItemSettingSync(listener);
        }
    }

    /**
     * The reset counts as success only when every task succeeded; any failure counts as failure.
     */
    private void onTaskFinished(boolean success) {
        finishedCount++;
        // Once any task reports false the flag stays false; reports of true, false and true end as
        // false.
        allSucceeded &= success;
        if (finishedCount == TASK_COUNT) {
            if (allSucceeded) {
                resetOnSuccess();
            } else {
                resetOnFailure();
            }
        }
    }

    private void resetOnSuccess() {
        lastSyncTime = System.currentTimeMillis();
        syncing = false;
        finishedCount = 0;
        allSucceeded = true;
    }

    /**
     * Setting lastSyncTime to 0 makes the interval check in syncDevice pass on the next call.
     */
    private void resetOnFailure() {
        lastSyncTime = 0;
        syncing = false;
        finishedCount = 0;
        allSucceeded = true;
    }

    /**
     * Only cancels each syncer's latest subscriptions; it starts no sync.
     */
    public void syncAll() {
        appSettingSync.dispose();
        deviceSettingSync.dispose();
        bigSettingSync.dispose();
    }

    void uploadBigItem(UploadRecord item) {
        bigSettingSync.upload(item);
    }

    void uploadDeviceItem(UploadRecord item) {
        deviceSettingSync.upload(item);
    }

    /**
     * Only the current did clears the state; removing any other did changes nothing here.
     */
    void onDeviceChanged(String did) {
        if (did.equals(currentDid)) {
            currentDid = null;
            resetOnFailure();
        }
    }

    void uploadAppItem(UploadRecord item) {
        appSettingSync.upload(item);
    }

    void uploadAppSettings(HashMap<String, String> md) {
        appSettingSync.uploadSettings(DeviceSettingManager.MODULE_APP, md);
    }

    void uploadDeviceSettings(String did, HashMap<String, String> md) {
        deviceSettingSync.uploadSettings(did, md);
    }

    void syncDevice(@androidx.annotation.NonNull DeviceModel2 deviceInfo,
                    SettingResultListener listener) {
        if (!deviceInfo.getDid().equals(currentDid)) {
            currentDid = deviceInfo.getDid();
            resetOnFailure();
        }

        // Example: with lastSyncTime 0 the elapsed time is far above the interval, so a sync runs.
        // After a success at time t, a call at t plus 10 minutes is skipped until t plus 30
        // minutes.
        if (System.currentTimeMillis() - lastSyncTime >= SYNC_INTERVAL_MS && !syncing) {
            syncing = true;
            initSyncers(listener);
            deviceSettingSync.syncDevice(deviceInfo.getDid(), this::onTaskFinished);
            appSettingSync.syncDevice(DeviceSettingManager.MODULE_APP, this::onTaskFinished);
            bigSettingSync.syncDeviceSettings(deviceInfo, this::onTaskFinished);
        }
    }
}
