/*
 * Shared base for the syncers. It keeps the listener for fetched values and the two subscriptions,
 * so that dispose can cancel them, and it provides two Realm write helpers that subclasses use
 * after an upload attempt. saveLocally writes on Realm's background thread and returns at once.
 * saveSync blocks until the commit, and subclasses call it from the io scheduler.
 */
package com.xiaomi.wearable.app.setting;

import com.xiaomi.wearable.common.db.table.UploadRecord;
import com.xiaomi.wearable.common.util.DateUtils2;

import io.reactivex.disposables.Disposable;
import io.realm.Realm;

import com.elvishew.xlog.XLog;
import app.realm.schema.DatabaseProvider;

/**
 * 配置同步基类
 */
public abstract class SettingSyncBase {

    /**
     * The most recent upload and fetch subscriptions; each new request overwrites its field.
     */
    Disposable uploadDisposable;
    Disposable updateDisposable;

    SettingSyncCoordinator.SettingResultListener listener;

    SettingSyncBase(SettingSyncCoordinator.SettingResultListener listener) {
        this.listener = listener;
    }

    /**
     * Cancels only the subscriptions currently held in the two fields.
     */
    public void dispose() {
        DateUtils2.disposeQuietly(uploadDisposable);
        DateUtils2.disposeQuietly(updateDisposable);
    }

    /**
     * copyToRealmOrUpdate replaces any stored record with the same id. The Realm instance is
     * closed in whichever callback runs.
     */
    synchronized void saveLocally(UploadRecord item) {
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
     * Blocks the calling thread until the record is committed, replacing any record with the same
     * id.
     */
    synchronized void saveSync(UploadRecord record) {
        Realm realm = DatabaseProvider.getRealm();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(record);
        realm.commitTransaction();
        realm.close();
    }

    protected abstract void upload(UploadRecord record);
}
