/*
 * Process-wide singleton through which callers save, read and sync device-level and app-level
 * settings. A save builds an UploadRecord holding a Gson-serialized value and the current time,
 * then either hands it to the SettingSyncCoordinator to send or stores it for later. Reads go
 * straight to Realm. When the network becomes available, records still marked not uploaded for the
 * connected device and for the app module are sent: big ones one by one and the rest as one batch.
 * Values fetched from the server reach every registered SettingChangeListener through
 * notifyListeners.
 */
package com.xiaomi.wearable.app.setting;

import com.google.gson.Gson;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.app.network.NetworkStateListener;
import com.xiaomi.wearable.app.network.NetworkMonitor;
import com.xiaomi.wearable.common.db.table.DeviceRecord;
import com.xiaomi.wearable.common.db.table.UploadRecord;
import com.xiaomi.wearable.common.util.DateUtils2;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.elvishew.xlog.XLog;
import app.realm.schema.DatabaseProvider;
import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import normezo.device.sync.NormezoWearDevice;

import org.jetbrains.annotations.Nullable;

public class DeviceSettingManager implements NetworkStateListener {
    /**
     * A HashSet, so adding the same listener twice still notifies it once.
     */
    private Set<SettingChangeListener> listeners = new HashSet<>();
    private SettingSyncCoordinator coordinator = new SettingSyncCoordinator();
    /**
     * Used in place of a device id, so app-level settings share the UploadRecord table with device
     * settings under this did.
     */
    public static final String MODULE_APP = "xiaomiwear_app";

    public interface SettingChangeListener {
        void onSettingsChanged(String did, HashMap<String, String> updatedData);
    }

    /**
     * Runs once, when SingletonHolder is first loaded: registers for network changes and creates
     * the three syncers with notifyListeners as their listener.
     */
    private DeviceSettingManager() {
        NetworkMonitor.getInstance().addListener(this);
        coordinator.initSyncers(this::notifyListeners);
    }

    private void notifyListeners(String did, HashMap<String, String> updatedData) {
        for (SettingChangeListener listener : listeners) {
            listener.onSettingsChanged(did, updatedData);
        }
    }

    public static DeviceSettingManager getInstance() {
        return DeviceSettingManager.SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built by JVM class initialization on the first getInstance call,
     * which makes creation lazy and thread-safe.
     */
    private static class SingletonHolder {
        private static final DeviceSettingManager INSTANCE = new DeviceSettingManager();
    }

    /**
     * The value passes through Gson, so a String is stored as a quoted JSON string. The id joins
     * did, DEVICE_SETTING and key in the same way findItem does, which lets the saved record be
     * found later. The update time is the local clock in milliseconds.
     */
    private UploadRecord buildItem(boolean isBig, String did, String key, Object value) {
        UploadRecord item = new UploadRecord();
        item.setDid(did);
        item.setKey(key);
        item.setId(UploadRecord.join(did, SettingKeys.DEVICE_SETTING, key));
        item.setValue(new Gson().toJson(value));
        item.setModule(SettingKeys.DEVICE_SETTING);
        item.setUploaded(false);
        item.setBig(isBig);
        item.setUpdateTime(System.currentTimeMillis());
        return item;
    }

    /**
     * Gathers app-module records not yet uploaded into a key-to-value map and sends them as one
     * batch. The records are copied out before Realm is closed because their fields are read
     * afterwards. If nothing is pending, Realm is just closed.
     */
    private void syncAppItems() {
        Realm realm = DatabaseProvider.getRealm();
        HashMap<String, String> pendingItems = new HashMap();
        List<UploadRecord> notLoadedItems = realm.where(UploadRecord.class).
                equalTo(UploadRecord.DID, MODULE_APP).equalTo(UploadRecord.IS_UPLOAD, false).findAll();

        if (notLoadedItems != null && notLoadedItems.size() > 0) {
            notLoadedItems = realm.copyFromRealm(notLoadedItems);
            realm.close();

            for (UploadRecord item : notLoadedItems) {
                pendingItems.put(item.getKey(), item.getValue());
            }

            if (pendingItems.size() > 0) {
                coordinator.uploadAppSettings(pendingItems);
            }
        } else {
            realm.close();
        }
    }

    /**
     * Looks the record up on the io scheduler and emits it. When the record is absent, it emits a
     * detached record with a null value, so a subscriber always receives one item. Only onNext is
     * called, so the stream does not complete.
     */
    public Observable<UploadRecord> getItemObservable(String did, String key) {
        return Observable.create((ObservableOnSubscribe<UploadRecord>) emitter -> {
            UploadRecord item = findItem(did, key);
            if (item == null) {
                item = new UploadRecord();
                item.setDid(did);
                item.setKey(key);
                item.setId(UploadRecord.join(did, SettingKeys.DEVICE_SETTING, key));
                item.setValue(null);
            }

            emitter.onNext(item);
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Acts only for a current device that is connected. Each pending big record is uploaded on its
     * own, while small ones are collected into one key-to-value batch; a later record with the
     * same key overwrites an earlier one in the map.
     */
    public void syncCurrentDevice() {
        final DeviceModel2 deviceInfo = DeviceManager.getInstance().getCurrentDevice();
        if (deviceInfo != null && deviceInfo.isConnected()) {
            final String did = deviceInfo.getDid();

            Realm realm = DatabaseProvider.getRealm();
            HashMap<String, String> pendingItems = new HashMap();
            List<UploadRecord> notLoadedItems = realm.where(UploadRecord.class).
                    equalTo(UploadRecord.DID, did).equalTo(UploadRecord.IS_UPLOAD, false).findAll();

            if (notLoadedItems != null && notLoadedItems.size() > 0) {
                notLoadedItems = realm.copyFromRealm(notLoadedItems);
                realm.close();

                for (UploadRecord item : notLoadedItems) {
                    if (item.isBig()) {
                        coordinator.uploadBigItem(item);
                    } else {
                        pendingItems.put(item.getKey(), item.getValue());
                    }
                }

                if (pendingItems.size() > 0) {
                    coordinator.uploadDeviceSettings(did, pendingItems);
                }
            } else {
                realm.close();
            }

            // App-level pending items are sent even when the device had none.
            syncAppItems();
        }
    }

    public void addListener(SettingChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * The coordinator drops the did first so its sync state resets. Then, on the app executor,
     * every UploadRecord and then every DeviceRecord for the did is deleted, each in its own
     * transaction.
     */
    public void removeDevice(@androidx.annotation.NonNull final String did) {
        coordinator.onDeviceChanged(did);
        WearableApplication.getInstance().getExecutor().execute(() -> {
            Realm realm = DatabaseProvider.getRealm();
            realm.beginTransaction();
            realm.where(UploadRecord.class).equalTo(UploadRecord.DID, did).findAll().deleteAllFromRealm();
            realm.commitTransaction();
            realm.close();

            realm = DatabaseProvider.getRealm();
            realm.beginTransaction();
            realm.where(DeviceRecord.class).equalTo(DeviceRecord.DID, did).findAll().deleteAllFromRealm();
            realm.commitTransaction();
            realm.close();
        });
    }

    /**
     * App settings are always built as big, so each one is sent on its own through the app syncer.
     */
    public synchronized void saveAppSetting(String key, Object value) {
        UploadRecord item = buildItem(true, MODULE_APP, key, value);
        coordinator.uploadAppItem(item);
    }

    /**
     * Built as big and sent at once through BigSettingSync, or stored locally when offline.
     */
    public synchronized void saveDeviceSetting(String did, String key, Object value) {
        UploadRecord item = buildItem(true, did, key, value);
        coordinator.uploadBigItem(item);
    }

    /**
     * Only stores the record, with uploaded false, leaving it for syncCurrentDevice to send later.
     * isLarge decides whether it is later sent alone or in the batch. The Realm instance is closed
     * in whichever callback runs.
     */
    public synchronized void saveSettingAsync(boolean isLarge, String did, String key, Object value) {
        UploadRecord item = buildItem(isLarge, did, key, value);

        Realm realm = DatabaseProvider.getRealm();
        realm.executeTransactionAsync(
                transaction -> transaction.copyToRealmOrUpdate(item),
                () -> {
                    realm.close();
                    XLog.i(SettingSyncCoordinator.LOG_TAG + "saveDeviceSetItem,success");
                },
                error -> {
                    realm.close();
                    XLog.i(SettingSyncCoordinator.LOG_TAG + "saveDeviceSetItem,error:" + DateUtils2.getStackTraceString(error));
                });
    }

    /**
     * Built as a small item but sent at once on its own through the device item syncer rather than
     * waiting for a batch.
     */
    public synchronized void saveSettingPending(String did, String key, Object value) {
        UploadRecord item = buildItem(false, did, key, value);
        coordinator.uploadDeviceItem(item);
    }

    /**
     * Returns a detached copy, or null. Because the id is built with DEVICE_SETTING, only records
     * stored under that module are found.
     */
    @Nullable
    public UploadRecord findItem(String did, String key) {
        Realm realm = DatabaseProvider.getRealm();
        UploadRecord result = realm.where(UploadRecord.class).equalTo(UploadRecord.ID,
                UploadRecord.join(did, SettingKeys.DEVICE_SETTING, key)).findFirst();
        if (result != null) {
            result = realm.copyFromRealm(result);
        }

        realm.close();
        return result;
    }

    public void removeListener(com.xiaomi.wearable.app.setting.DeviceSettingManager.SettingChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Only the change to available triggers a resend of pending items.
     */
    @Override
    public void onNetworkStateChanged(boolean available) {
        if (available) {
            syncCurrentDevice();
        }
    }

    /**
     * Only a NormezoWearDevice starts a pull; the coordinator then decides whether enough time has
     * passed.
     */
    public synchronized void startSync(DeviceModel2 deviceInfo) {
        if (deviceInfo instanceof NormezoWearDevice) {
            coordinator.syncDevice(deviceInfo, this::notifyListeners);
        }
    }
}
