/*
 * Holds the SyncListeners that carry out a device sync. syncData gives each listener the device
 * and the result listener that should receive per-type outcomes. Adding ignores nulls and
 * listeners already present by equals, and removing a null only logs.
 */
package device.sync;

import java.util.ArrayList;
import java.util.List;

import app.core.log.Logger2;
import device.base.DeviceModel2;

public class SyncObservable {
    private List<SyncListener> listeners;

    public SyncObservable() {
        listeners = new ArrayList<>();
    }

    public void clear() {
        listeners.clear();
        Logger2.log(DeviceEventBus.LOG_TAG + "DeviceDataSyncObservable clear");
    }

    public void addListener(SyncListener listener) {
        if (listener == null) {
            Logger2.log(DeviceEventBus.LOG_TAG + "DeviceDataSyncObservable add null");
            return;
        }
        if (!listeners.contains(listener)) {
            Logger2.log(DeviceEventBus.LOG_TAG + "DeviceDataSyncObservable add: " + listener.getClass()
                    .getSimpleName());
            listeners.add(listener);
        }
    }

    public void syncData(DeviceModel2 deviceModel, DeviceDataSyncResultListener dataResultListener) {

        // Iterating over a copy lets a listener add or remove listeners during its startSync
        // without a ConcurrentModificationException.
        List<SyncListener> syncList = new ArrayList<>(listeners);

        if (syncList.size() > 0) {
            Logger2.log(
                DeviceEventBus.LOG_TAG + "DeviceDataSyncObservable syncData,syncList size:" + syncList.size());
            for (SyncListener syncListener : syncList) {
                syncListener.startSync(deviceModel, dataResultListener);
            }
        } else {
            // With no listeners registered, only a log line is written and no result listener is
            // called from here.
            Logger2.log(DeviceEventBus.LOG_TAG + "sync list size is zero");
        }
    }

    public void removeListener(SyncListener listener) {
        if (listener == null) {
            Logger2.log(DeviceEventBus.LOG_TAG + "DeviceDataSyncObservable remove null");
            return;
        }
        Logger2.log(
            DeviceEventBus.LOG_TAG + "DeviceDataSyncObservable remove :" + listener.getClass().getSimpleName());
        listeners.remove(listener);
    }
}
