/*
 * Drives an APK download from a screen and exposes its progress as LiveData. loadUpdate subscribes
 * to the downloader's state stream and posts each state into downloadStatus. The start methods
 * read that value to avoid a second download, and installDownloaded reads it to launch the
 * installer once the file is complete. Until loadUpdate has been called, downloadStatus stays
 * null, so the running check never blocks a start.
 */
package com.xiaomi.wearable.common.update.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.xiaomi.wearable.common.update.ApkInstaller;
import com.xiaomi.wearable.common.update.AppUpdateInfo;
import com.xiaomi.wearable.common.update.download.ApkDownloader;

import app.download.DownloadState;

import java.io.File;

public class ApkDownloadViewModel extends DisposableViewModel {
    private final MutableLiveData<DownloadState> downloadStatus = new MutableLiveData<>();
    private final ApkDownloader downloader;

    public ApkDownloadViewModel(@NonNull Application application) {
        this(application, ApkDownloader.create(application));
    }

    public ApkDownloadViewModel(@NonNull Application application, ApkDownloader repository) {
        super(application);
        this.downloader = repository;
    }

    public boolean startDownload(AppUpdateInfo info) {
        // Always starts a visible download, with network false and silent false.
        return this.startDownloadForce(info, false);
    }

    public boolean startDownloadForce(AppUpdateInfo info, boolean silent) {
        // The network flag is always false here; only the silent flag is forwarded.
        return this.startDownloadFlags(info, false, silent);
    }

    public boolean startDownloadFlags(AppUpdateInfo info, boolean network, boolean silent) {
        // postValue updates LiveData asynchronously, so this value can lag slightly behind the
        // latest state from loadUpdate.
        DownloadState lastState = downloadStatus.getValue();
        if (lastState != null && lastState.isRunning()) {
            // task already running
            return false;
        }

        downloader.downloadWithOptions(info, network, silent);
        return true;
    }

    /**
     * A completed state installs the file at state.localUrl and returns true. A missing-file state
     * is published again so observers can react, and it returns false. A null state or any other
     * state returns false without side effects.
     */
    public boolean handleDownloadResult(DownloadState state) {
        if (state == null) {
            return false;
        }

        if (state.isDownloadComplete()) {
            File apkFile = new File(state.localUrl);
            ApkInstaller.installApk(getApplication(), apkFile);
            return true;
        } else if (state.isFileMissing()) {
            downloadStatus.postValue(state);
            return false;
        } else {
            return false;
        }
    }

    public DownloadState downloadNow(AppUpdateInfo info) {
        return this.downloader.downloadSync(info);
    }

    public void loadUpdate(AppUpdateInfo info) {
        // Clears every earlier subscription first, so only one state stream feeds downloadStatus.
        onCleared();

        // A stream error posts null, which clears the running state and lets the start methods
        // enqueue again.
        addDisposable(downloader.downloadAsync(info)
                .subscribe(downloadStatus::postValue,
                        e-> downloadStatus.postValue((DownloadState) null)
                ));
    }

    public boolean isDownloading() {
        DownloadState state = downloadStatus.getValue();
        return state != null && state.isRunning();
    }

    public LiveData<DownloadState> getDownloadLiveData() {
        return downloadStatus;
    }

    public boolean installDownloaded() {
        return handleDownloadResult(downloadStatus.getValue());
    }
}
