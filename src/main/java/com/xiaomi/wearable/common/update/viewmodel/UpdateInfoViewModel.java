/*
 * Asks the repository whether a newer app version exists and publishes the answer as LiveData.
 * requestUpdate reads the installed version name and code, subscribes to the check and posts the
 * result. Any error posts null, so hasUpdate then reports false.
 */
package com.xiaomi.wearable.common.update.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.xiaomi.wearable.common.update.AppUpdateInfo;
import com.xiaomi.wearable.common.update.download.UpdateRepository;
import com.xiaomi.wearable.common.util.AppInfoUtils;

import app.download.DownloadState;

public class UpdateInfoViewModel extends DisposableViewModel {
    public static final String UPDATE_TAG = "|UPDATE|";
    private final MutableLiveData<DownloadState> apkStatus = new MutableLiveData<>();
    private final MutableLiveData<AppUpdateInfo> updateInfo = new MutableLiveData<>();
    private final UpdateRepository repository;

    public UpdateInfoViewModel(Application application) {
        this(application, UpdateRepository.getInstance(application));
    }

    public UpdateInfoViewModel(Application application, UpdateRepository repository) {
        super(application);
        this.repository = repository;
    }

    public void requestUpdate(boolean forceSpoof) {
        Application application = getApplication();
        String installedVersion = AppInfoUtils.getVersionName(application);
        // Long.parseLong throws NumberFormatException when the version-code string is not numeric,
        // and this happens before any subscription is made.
        long installedCode = Long.parseLong(AppInfoUtils.getVersionCode(application));
        // Each call adds a new subscription without disposing the previous one, so overlapping
        // checks can post their results in any order.
        addDisposable(repository.checkUpdate(installedVersion, installedCode, forceSpoof)
                .subscribe(info -> {
                    this.updateInfo.postValue(info);
                },
                        error -> {
                            updateInfo.postValue((AppUpdateInfo) null);
                        }));
    }

    public boolean hasUpdate() {
        AppUpdateInfo info = getUpdateInfo().getValue();
        // Requires both a posted result and that result's own isValid check.
        return info != null && info.isValid();
    }


    public LiveData<DownloadState> getApkStatus() {
        return apkStatus;
    }

    public LiveData<AppUpdateInfo> getUpdateInfo() {
        return updateInfo;
    }
}
