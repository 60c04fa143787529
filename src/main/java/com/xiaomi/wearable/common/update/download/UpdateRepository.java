/*
 * Adds update checking to the APK downloader as one process-wide instance. Version checks are
 * delegated to an UpdateChecker, and downloads go through the inherited methods.
 */
package com.xiaomi.wearable.common.update.download;

import android.content.Context;

import com.xiaomi.wearable.common.update.AppUpdateInfo;

import io.reactivex.Observable;

import app.download.AppDownloadManager;
import app.download.AppDownloadManagerImpl;

public class UpdateRepository extends ApkDownloader {

    private final com.xiaomi.wearable.common.update.UpdateChecker updateSource;
    /**
     * The field is volatile so that threads taking the unlocked null check in getInstance see a
     * fully constructed object.
     */
    private static volatile UpdateRepository instance;

    private UpdateRepository(com.xiaomi.wearable.common.update.UpdateChecker updateSource, AppDownloadManager downloader) {
        super(downloader);
        this.updateSource = updateSource;
    }

    /**
     * Uses double-checked locking: the second null check inside the lock stops two threads that
     * both passed the first check from each creating an instance. Only the application context is
     * handed to the download manager, so the singleton never keeps an Activity alive.
     */
    public static UpdateRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (UpdateRepository.class) {
                if (instance == null) {
                    Context appContext = context.getApplicationContext();
                    return instance = new UpdateRepository(com.xiaomi.wearable.common.update.UpdateChecker.getInstance(), AppDownloadManagerImpl.getInstance(appContext));
                }
            }
        }
        return instance;
    }

    /**
     * Passes all three arguments unchanged to the checker and returns its Observable.
     */
    public Observable<AppUpdateInfo> checkUpdate(String version, long code, boolean spoof) {
        return updateSource.checkUpdate(version, code, spoof);
    }
}
