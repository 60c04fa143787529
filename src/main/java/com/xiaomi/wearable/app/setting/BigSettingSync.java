/*
 * Fetches and uploads "big" settings, each stored as one UploadRecord keyed by did, module and
 * key. For a NormezoWearDevice, syncDeviceSettings starts one fetch per key in bigSettingKeys.
 * Each fetch reads the local record's update time from Realm, asks the server for that key since
 * that time, and writes the reply back only if the reply is not older than the local copy. The
 * merged stream passes each non-empty map of changed values to the listener on the main thread,
 * then tells the callback about an error or completion. upload sends one record when the network
 * is connected and otherwise stores it locally as it is.
 */
package com.xiaomi.wearable.app.setting;

import com.xiaomi.common.util.NetworkUtils;
import com.xiaomi.miot.core.api.model.NormeZoModel;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.db.table.UploadRecord;
import com.xiaomi.wearable.common.util.DateUtils2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.elvishew.xlog.XLog;
import app.realm.schema.DatabaseProvider;
import device.base.DeviceModel2;
import normezo.device.sync.NormezoWearDevice;
import app.bridge.MiioApiHelper;

public class BigSettingSync extends SettingSyncBase {
    /**
     * Keys to fetch on a sync. This stays null until a NormezoWearDevice is synced, and from then
     * on it holds bigSettingKeys.
     */
    private String[] pendingKeys;
    /**
     * The four keys that a NormezoWearDevice sync fetches, each as a whole value.
     */
    private String[] bigSettingKeys = new String[]{SettingKeys.ALARM_CLOCK, SettingKeys.WORLD_CLOCK,
            SettingKeys.EVENT_REMINDER, SettingKeys.ANDROID_APP_NOTIFY_SETTINGS};

    BigSettingSync(SettingSyncCoordinator.SettingResultListener listener) {
        super(listener);
    }

    /**
     * Looks up the local record for did, module and fileName only to learn its update time. When
     * none exists, a detached record with update time 0 is built, so the server is asked for the
     * value since time 0. A found record is copied out of Realm before the instance is closed,
     * because fetchBigSetting reads its fields later inside a map running on the io scheduler.
     */
    private Observable<HashMap<String, String>> loadBigSetting(@androidx.annotation.NonNull String did, String module, String fileName) {
        Realm realm = DatabaseProvider.getRealm();
        UploadRecord result = realm.where(UploadRecord.class).equalTo(UploadRecord.ID,
                UploadRecord.join(did, module, fileName)).findFirst();
        if (result == null) {
            result = new UploadRecord();
            result.setDid(did);
            result.setId(UploadRecord.join(did, module, fileName));
            result.setKey(fileName);
            result.setModule(module);
            result.setUpdateTime(0);
        } else {
            result = realm.copyFromRealm(result);
        }
        realm.close();
        return fetchBigSetting(result);
    }

    /**
     * Persists one server value only when no local record exists or the local update time is not
     * newer. For example, local 100 with remote 120 is written and reported, while local 150 with
     * remote 120 is dropped and an empty map is returned. A null remoteData also gives an empty
     * map.
     */
    private HashMap<String, String> saveRemoteResult(String did, String module,
                                                     NormeZoModel.SettingItemResult remoteData) {
        HashMap<String, String> updatedMap = new HashMap<>();
        if (remoteData != null) {
            UploadRecord item = new UploadRecord();
            item.setDid(did);
            item.setModule(module);
            item.setKey(remoteData.key);
            item.setId(UploadRecord.join(did, module, remoteData.key));
            item.setValue(remoteData.value);
            item.setUpdateTime(remoteData.updateTime);
            item.setUploaded(true);
            // Marked uploaded, so the pending-item queries that filter on IS_UPLOAD false leave
            // this server copy alone.
            item.setBig(true);
            Realm realm = DatabaseProvider.getRealm();
            UploadRecord oldData = realm.where(UploadRecord.class)
                    .equalTo(UploadRecord.ID, item.getId()).findFirst();
            if (oldData == null || oldData.getUpdateTime() <= remoteData.updateTime) {
                realm.beginTransaction();
                realm.copyToRealmOrUpdate(item);
                realm.commitTransaction();
                // Listeners receive getUnquotedPayload rather than the raw stored value.
                updatedMap.put(item.getKey(), item.getUnquotedPayload());
            }

            realm.close();
        }

        return updatedMap;
    }

    /**
     * Requests the key using the record's update time as the since-time and handles the reply on
     * the io scheduler. A null or unsuccessful reply maps to an empty map instead of an error, so
     * the merged stream in syncDeviceSettings keeps going.
     */
    private Observable<HashMap<String, String>> fetchBigSetting(UploadRecord record) {
        XLog.i(SettingSyncCoordinator.LOG_TAG + "start updateBigSettings,id=" + record.getId());
        return MiioApiHelper.getBigSetting(record.getDid(), record.getModule(),
                record.getKey(), record.getUpdateTime()).observeOn(Schedulers.io()).map(result -> {
            if (result != null && result.isSuccess()) {
                return saveRemoteResult(record.getDid(), record.getModule(), result.result);
            } else {
                return new HashMap<>();
            }
        });
    }

    /**
     * On a successful reply, the record takes the server's update time, is marked uploaded and is
     * written synchronously from the io thread. An unsuccessful reply only logs false and leaves
     * the stored record as it was. Without a connection, the record is saved asynchronously with
     * uploaded still as the caller set it.
     */
    @Override
    public void upload(UploadRecord item) {
        if (NetworkUtils.isConnected(WearableApplication.getInstance())) {
            // Each call overwrites uploadDisposable, so dispose cancels only the most recent
            // upload.
            uploadDisposable = MiioApiHelper.setBigConfig(item.getDid(), item.getModule(),
                    item.getKey(), item.getValue())
                    .observeOn(Schedulers.io())
                    .map(setResult -> {
                        if (setResult != null && setResult.result != null
                                && setResult.isSuccess()) {
                            item.setUploaded(true);
                            item.setUpdateTime(setResult.result.updateTime);

                            saveSync(item);
                            return true;
                        } else {
                            return false;
                        }
                    }).subscribe(success -> XLog.i(
                            String.format("%s uploadSettingItem result:%b", SettingSyncCoordinator.LOG_TAG, success)),
                            e -> XLog.i(String.format("%s uploadSettingItem error:%s",
                                    SettingSyncCoordinator.LOG_TAG, DateUtils2.getStackTraceString(e))));
        } else {
            saveLocally(item);
        }
    }

    /**
     * Fetches all pending keys in parallel through Observable.merge. The callback gets false on
     * the first error and true when every fetch completes. If pendingKeys is null or empty, the
     * callback is told true at once, so the coordinator's task count still advances.
     */
    void syncDeviceSettings(@androidx.annotation.NonNull DeviceModel2 deviceInfo,
                            @androidx.annotation.NonNull SettingSyncCoordinator.SyncCallback callback) {
        if (deviceInfo instanceof NormezoWearDevice) {
            pendingKeys = bigSettingKeys;
        }

        if (pendingKeys != null && pendingKeys.length != 0) {
            List<Observable<HashMap<String, String>>> netObserverList = new ArrayList<>();
            for (String key : pendingKeys) {
                netObserverList.add(loadBigSetting(deviceInfo.getDid(), SettingKeys.DEVICE_SETTING, key));
            }

            updateDisposable = Observable.merge(netObserverList)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(updatedData -> {
                        String log;
                        // Empty maps come from failed replies or from values skipped as older;
                        // only non-empty maps reach the listener.
                        if (updatedData != null && updatedData.size() > 0) {
                            if (listener != null) {
                                listener.onSettingsUpdated(deviceInfo.getDid(), updatedData);
                            }

                            log = String.format("%s updateBigSettings success,value:%s",
                                    SettingSyncCoordinator.LOG_TAG, updatedData.values().toString());
                        } else {
                            log = String.format("%s updateBigSettings success,value:%s",
                                    SettingSyncCoordinator.LOG_TAG, "null");
                        }

                        XLog.d(log);
                    }, e -> {
                        callback.onFinished(false);
                        XLog.i(String.format("%s updateDeviceSettings error:%s,did=%s",
                                SettingSyncCoordinator.LOG_TAG, DateUtils2.getStackTraceString(e),
                                deviceInfo.getDid()));
                    }, () -> {
                        callback.onFinished(true);
                        XLog.i(String.format("%s updateDeviceSettings complete,did=%s",
                                SettingSyncCoordinator.LOG_TAG, deviceInfo.getDid()));
                    });
        } else {
            callback.onFinished(true);
        }
    }
}
