/*
 * Wraps a download manager to fetch an update APK described by an AppUpdateInfo. createRequest
 * builds a task whose settings mostly come from DownloadUtils helpers given the task itself, and
 * downloadSync and downloadAsync use it to look up or observe a download. downloadWithOptions
 * builds a separate task from explicit flags and enqueues it through the inherited enqueueTask.
 * Both task kinds keep a reference to info and read its fields on every getter call, so later
 * changes to that object show through.
 */
package com.xiaomi.wearable.common.update.download;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.wearable.common.update.AppUpdateInfo;

import app.download.AppDownloadManager;
import app.download.AppDownloadManagerImpl;
import app.download.DownloadClient;
import app.download.DownloadState;
import app.download.DownloadTask;
import app.download.DownloadUtils;

public class ApkDownloader extends DownloadClient {
    /**
     * Every task built here returns this fixed title, whichever path created it.
     */
    private static final String APK_FILE_NAME = "MiWatch.apk";
    private static final String APK_EXTENSION = ".apk";


    public ApkDownloader(AppDownloadManager downloader) {
        super(downloader);
    }

    public static ApkDownloader create(Context context) {
        return new ApkDownloader(AppDownloadManagerImpl.getInstance(context));
    }

    public DownloadTask createRequest(AppUpdateInfo info) {
        // Each getter except the title, destination and URL hands the task back to a DownloadUtils
        // helper, so those values depend on that helper class rather than on info.
        return new DownloadTask() {
            @Override
            public int getAllowedNetworkTypes() {
                return DownloadUtils.getDefaultPriority(this);
            }

            @Override
            public long getFileSize() {
                return info.versionCode;
            }

            @Override
            @Nullable
            public String getCustomName() {
                return DownloadUtils.getDefaultPath(this);
            }

            @Override
            public int getNotificationVisibility() {
                return DownloadUtils.getDefaultNetworkType(this);
            }

            @Override
            @NonNull
            public String getDestinationDir() {
                return Environment.DIRECTORY_DOWNLOADS;
            }

            @Override
            @NonNull
            public String getUrl() {
                return info.downloadUrl;
            }

            @Override
            public boolean isExternalPublic() {
                return DownloadUtils.isDefaultEnabled(this);
            }

            @Override
            public String getKey() {
                return DownloadUtils.buildKey(this);
            }

            @Override
            public boolean isNetworkRestricted() {
                return DownloadUtils.hasValidNetwork(this);
            }

            @Override
            @NonNull
            public String getTitle() {
                return APK_FILE_NAME;
            }
        };
    }


    /**
     * Same as downloadWithOptions with silent set to false, so the visibility getter returns 2.
     */
    public void download(AppUpdateInfo info, boolean network) {
        downloadWithOptions(info, network, false);
    }

    public void downloadWithOptions(AppUpdateInfo info, boolean network, boolean silent) {
        enqueueTask(new DownloadTask() {

            @Override
            @NonNull
            public String getCustomName() {
                return APK_EXTENSION;
            }

            @Override
            @NonNull
            public String getDestinationDir() {
                return Environment.DIRECTORY_DOWNLOADS;
            }

            @Override
            @NonNull
            public String getUrl() {
                return info.downloadUrl;
            }

            @Override
            public int getAllowedNetworkTypes() {
                // Passed straight through as the allowed network types: true gives 2, false gives
                // -1.
                return network ? 2 : -1;
            }

            @Override
            public long getFileSize() {
                return info.versionCode;
            }

            @Override
            public int getNotificationVisibility() {
                // Silent downloads report a visibility of 0 and others report 2.
                return silent ? 0 : 2;
            }

            @Override
            public boolean isExternalPublic() {
                return DownloadUtils.isDefaultEnabled(this);
            }

            @Override
            public String getKey() {
                return DownloadUtils.buildKey(this);
            }

            @Override
            public boolean isNetworkRestricted() {
                return DownloadUtils.hasValidNetwork(this);
            }

            @Override
            @NonNull
            public String getTitle() {
                return APK_FILE_NAME;
            }
        });
    }

    /**
     * Builds the same task as createRequest and asks the manager only for its state through
     * getTaskState. The cast throws ClassCastException if this object was built with any
     * AppDownloadManager other than AppDownloadManagerImpl.
     */
    public DownloadState downloadSync(AppUpdateInfo info) {
        DownloadTask request = createRequest(info);
        return ((AppDownloadManagerImpl) downloader).getTaskState(request);
    }

    /**
     * Returns the inherited observeDownload stream for a task built by createRequest, so it
     * carries the same settings as downloadSync.
     */
    public io.reactivex.Flowable<DownloadState> downloadAsync(AppUpdateInfo info) {
        DownloadTask request = createRequest(info);
        return super.observeDownload(request);
    }
}
