/*
 * Pulls and pushes small settings that the server keeps as separate key/value items per did and
 * module. A sync loads the DeviceRecord that holds the last update time and paging cursor, then
 * requests pages of PAGE_SIZE items. Each page is written to Realm where it is not older than the
 * local copies and reported to the listener. The next page follows while the server returns a
 * lastId other than -1. After the last page, the highest update time in that page is stored as the
 * new since-time and the callback learns the outcome.
 */
package com.xiaomi.wearable.app.setting;

import com.xiaomi.common.util.NetworkUtils;
import com.xiaomi.miot.core.api.model.NormeZoModel;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.db.table.DeviceRecord;
import com.xiaomi.wearable.common.db.table.UploadRecord;
import com.xiaomi.wearable.common.util.DateUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import com.elvishew.xlog.XLog;
import app.realm.schema.DatabaseProvider;
import app.bridge.MiioApiHelper;

public class ItemSettingSync extends SettingSyncBase {
    /**
     * Number of items asked for in each page request.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Maps each did to the highest update time of its most recently saved page; saveUpdateState
     * reads it when paging ends.
     */
    private HashMap<String, Long> lastUpdateTimes = new HashMap<>();

    ItemSettingSync(SettingSyncCoordinator.SettingResultListener listener) {
        super(listener);
    }

    /**
     * The id always joins did with DEVICE_SETTING, including when did is MODULE_APP. A first sync
     * starts from update time 0 and lastId 0.
     */
    private DeviceRecord loadUpdateState(String did) {
        Realm realm = DatabaseProvider.getRealm();
        DeviceRecord result = realm.where(DeviceRecord.class).equalTo(DeviceRecord.ID,
                DeviceRecord.join(did, SettingKeys.DEVICE_SETTING)).findFirst();
        if (result == null) {
            result = new DeviceRecord();
            result.setDid(did);
            result.setId(DeviceRecord.join(did, SettingKeys.DEVICE_SETTING));
            result.setModule(SettingKeys.DEVICE_SETTING);
            result.setUpdateTime(0);
            result.setLastId(0);
        } else {
            result = realm.copyFromRealm(result);
        }

        realm.close();
        return result;
    }

    /**
     * Writes the whole page in one transaction. Each item is kept only when no local record exists
     * or the local time is not newer; for example, local 500 against remote 400 is skipped and not
     * reported.
     */
    private HashMap<String, String> saveRemoteList(String did, String module,
                                                   List<NormeZoModel.SettingItemResult> remoteData) {
        HashMap<String, String> updatedMap = new HashMap<>();
        if (remoteData != null && remoteData.size() > 0) {
            long updateTime = 0;
            Realm realm = DatabaseProvider.getRealm();
            realm.beginTransaction();
            for (NormeZoModel.SettingItemResult remoteItem : remoteData) {
                UploadRecord item = new UploadRecord();
                item.setDid(did);
                item.setModule(module);
                item.setKey(remoteItem.key);
                item.setId(UploadRecord.join(did, module, remoteItem.key));
                item.setValue(remoteItem.value);
                item.setUpdateTime(remoteItem.updateTime);
                item.setUploaded(true);
                item.setBig(false);

                UploadRecord oldData = realm.where(UploadRecord.class)
                        .equalTo(UploadRecord.ID, item.getId()).findFirst();
                if (oldData == null || oldData.getUpdateTime() <= remoteItem.updateTime) {
                    realm.copyToRealmOrUpdate(item);
                    updatedMap.put(item.getKey(), item.getUnquotedPayload());
                }

                // Skipped items still count toward the maximum, so times 300, 700 and 400 give 700
                // whether or not any was written.
                updateTime = Math.max(updateTime, item.getUpdateTime());
            }

            // A null or empty page never reaches this line, so the previous entry for the did
            // stays.
            lastUpdateTimes.put(did, updateTime);

            realm.commitTransaction();
            realm.close();
        }

        return updatedMap;
    }

    /**
     * Stores the new since-time and resets lastId to 0, so the next sync starts from the first
     * page after that time. lastUpdateTimes has an entry for this did here, because this method is
     * reached only after a non-empty page was saved.
     */
    private synchronized void saveUpdateState(@androidx.annotation.NonNull DeviceRecord info,
                                              SettingSyncCoordinator.SyncCallback callback) {
        info.setUpdateTime(lastUpdateTimes.get(info.getDid()));

        Realm realm = DatabaseProvider.getRealm();
        realm.executeTransactionAsync(
                rm -> {
                    DeviceRecord old = rm.where(DeviceRecord.class)
                            .equalTo(DeviceRecord.ID, info.getId()).findFirst();
                    if (old == null) {
                        old = rm.createObject(DeviceRecord.class, info.getId());
                    }

                    old.setDid(info.getDid());
                    old.setModule(info.getModule());
                    old.setLastId(0);
                    old.setUpdateTime(info.getUpdateTime());
                },
                () -> {
                    XLog.i(String.format("%s saveDeviceSettings success", SettingSyncCoordinator.LOG_TAG));
                    realm.close();
                    // The callback fires only after the async transaction commits or fails, so the
                    // coordinator counts this task as done only once the state is persisted.
                    callback.onFinished(true);
                },
                error -> {
                    XLog.i(String.format("%s saveDeviceSettings error:%s", SettingSyncCoordinator.LOG_TAG,
                            DateUtils2.getStackTraceString(error)));
                    realm.close();
                    callback.onFinished(false);
                });
    }

    private void saveUpdateTime(String did, String module, long time) {
        synchronized (this) {
            Realm realm = DatabaseProvider.getRealm();
            realm.beginTransaction();
            DeviceRecord item = realm.where(DeviceRecord.class).equalTo(DeviceRecord.ID,
                    DeviceRecord.join(did, module)).findFirst();
            if (item == null) {
                item = realm.createObject(DeviceRecord.class, DeviceRecord.join(did, module));
                item.setDid(did);
                item.setModule(module);
            }
            item.setLastId(0);
            item.setUpdateTime(time);

            realm.commitTransaction();
            realm.close();
        }
    }

    /**
     * Pages by calling itself from the subscriber, and each call overwrites updateDisposable. The
     * one-element arrays carry lastId and hasPage from the map, which runs on the io scheduler, to
     * the subscriber, which runs on the main thread.
     */
    private void pullSettings(DeviceRecord info,
                              final SettingSyncCoordinator.SyncCallback callback) {
        XLog.i(SettingSyncCoordinator.LOG_TAG + "start updateSetting:" + info.getDid()
                + " lastId:" + info.getLastId());
        // -1 is the value that ends paging; it stays -1 if the reply is unsuccessful.
        final int[] lastIds = {-1};
        final boolean[] hasPage = {false};
        updateDisposable = MiioApiHelper.getConfigByModule(info.getDid(), info.getModule(),
                info.getUpdateTime(), info.getLastId(), PAGE_SIZE)
                .observeOn(Schedulers.io()).map(result -> {
                    if (result != null && result.result != null && result.isSuccess()) {
                        lastIds[0] = result.result.lastId;
                        // A failed reply or an empty page leaves hasPage false, which ends the run
                        // through the callback in the else branch.
                        hasPage[0] = result.result.datas != null && result.result.datas.size() > 0;
                        return saveRemoteList(info.getDid(), info.getModule(), result.result.datas);
                    } else {
                        return new HashMap<String, String>();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(m -> {
                            if (hasPage[0]) {
                                if (m != null && m.size() > 0 && this.listener != null) {
                                    this.listener.onSettingsUpdated(info.getDid(), m);
                                }
                                // The server's lastId becomes the cursor of the next request while
                                // the since-time stays the same; for example, a reply with lastId
                                // 40 leads to a request with lastId 40.
                                if (lastIds[0] != -1) {
                                    // 还有数据
                                    info.setLastId(lastIds[0]);
                                    pullSettings(info, callback);
                                } else {
                                    saveUpdateState(info, callback);
                                }
                            } else {
                                // 没有数据直接告知结束
                                callback.onFinished(true);
                            }
                        },
                        e -> {
                            XLog.i(String.format("%s updateDeviceSettings error:%s", SettingSyncCoordinator.LOG_TAG,
                                    DateUtils2.getStackTraceString(e)));
                            // On error the callback gets false and no update state is saved, so
                            // the next sync repeats from the stored since-time.
                            callback.onFinished(false);
                        });
    }

    void syncDevice(String did, SettingSyncCoordinator.SyncCallback callback) {
        DeviceRecord info = loadUpdateState(did);
        pullSettings(info, callback);
    }

    /**
     * After a successful batch upload the pending device-setting records of this did whose keys
     * and values were in the batch are marked uploaded.
     */
    void uploadSettings(String did, HashMap<String, String> md) {
        // After a successful reply, marks a pending record uploaded only when its key is in md,
        // its value still equals the sent value, and its module is DEVICE_SETTING. A value changed
        // while the batch was in flight therefore stays pending. Every marked record takes the
        // server's update time from the reply.
        uploadDisposable = MiioApiHelper.setConfig(did, SettingKeys.DEVICE_SETTING,
                md).observeOn(Schedulers.io()).map(result -> {
            boolean success = false;
            if (result != null && result.result != null && result.isSuccess()) {
                Realm realm = DatabaseProvider.getRealm();
                realm.beginTransaction();
                List<UploadRecord> unUploadedItems = realm.where(UploadRecord.class)
                        .equalTo(UploadRecord.DID, did).equalTo(UploadRecord.IS_UPLOAD, false).findAll();
                if (unUploadedItems != null && unUploadedItems.size() > 0) {
                    for (UploadRecord item : unUploadedItems) {
                        if (!md.containsKey(item.getKey())
                                || !Objects.equals(md.get(item.getKey()), item.getValue())
                                || !SettingKeys.DEVICE_SETTING.equals(item.getModule())) {
                            continue;
                        }
                        item.setUploaded(true);
                        item.setUpdateTime(result.result.updateTime);
                    }
                }

                realm.commitTransaction();
                realm.close();

                // Reported as true even when no pending record matched.
                success = true;
            }

            return success;
        }).subscribe(uploaded -> XLog.i(
                String.format("%s uploadSettingItems result:%b", SettingSyncCoordinator.LOG_TAG, uploaded)),
                e -> XLog.i(String.format("%s uploadSettingItems error:%s",
                        SettingSyncCoordinator.LOG_TAG, DateUtils2.getStackTraceString(e))));
    }

    /**
     * Sends a single item through sendSetting. On success the item is marked uploaded with the
     * server's update time and saved synchronously on the io thread. Offline, the item is saved
     * asynchronously as it is.
     */
    @Override
    public void upload(UploadRecord item) {
        if (NetworkUtils.isConnected(WearableApplication.getInstance())) {
            uploadDisposable = MiioApiHelper.sendSetting(item.getDid(), item.getModule(),
                    item.getKey(), item.getValue())
                    .observeOn(Schedulers.io()).map(result -> {
                        boolean success = false;
                        if (result != null && result.result != null && result.isSuccess()) {
                            item.setUploaded(true);
                            item.setUpdateTime(result.result.updateTime);

                            saveSync(item);

                            success = true;
                        }

                        return success;
                    }).subscribe(
                            uploaded -> XLog.i(String.format("%s uploadSettingItem result:%b",
                                    SettingSyncCoordinator.LOG_TAG, uploaded)),
                            e -> XLog.i(String.format("%s uploadSettingItem error:%s",
                                    SettingSyncCoordinator.LOG_TAG, DateUtils2.getStackTraceString(e))));
        } else {
            saveLocally(item);
        }
    }
}
