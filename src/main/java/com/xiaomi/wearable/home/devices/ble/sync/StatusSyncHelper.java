/*
 * A static-only hook with a private constructor that hands the device straight to
 * BleSyncManager.clearSyncTimes.
 */
package com.xiaomi.wearable.home.devices.ble.sync;

import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;

/**
 * Called by BleDeviceModel after a device status merge: the device's cached config, settings and
 * watch faces are dropped then, so its weather/stock/calendar sync times are cleared too and the
 * next sync sends them again.
 */
public final class StatusSyncHelper {

    private StatusSyncHelper() {
    }

    public static void onStatusMerged(BleDeviceModel device) {
        // Passes the device through unchanged, and BleSyncManager decides what is cleared.
        BleSyncManager.clearSyncTimes(device);
    }
}
