/*
 * Supplies two static hooks with empty bodies, which DeviceEventBus and its battery listener call
 * from onSyncFinished and onSyncStarted; those calls therefore have no effect.
 */
package device.sync;

import device.base.DeviceModel2;

public final class SyncCallbackHelper {

    /**
     * DeviceDataSyncResultListener#onSyncFinished 的默认实现，不做任何处理
     */
    public static void notifySyncFinished(DeviceDataSyncResultListener listener,
                                          DeviceModel2 device,
                                          boolean success) {
    }

    /**
     * DeviceDataSyncResultListener#onSyncStarted 的默认实现，不做任何处理
     */
    public static void notifyDeviceSynced(DeviceDataSyncResultListener listener,
                                          DeviceModel2 device) {
    }
}
