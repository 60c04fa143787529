/*
 * Holds the mutable progress snapshot of one download. status carries DownloadManager status
 * codes, or UNKNOWN_STATUS once reset. The boolean checks combine status with a disk check on
 * localUrl, so answers such as completion can change when the file is deleted outside the app.
 */
package app.download;

import android.app.DownloadManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Download task data
 */
public class DownloadState {

    // unknown
    public static final int UNKNOWN_STATUS = -1;
    /**
     * The value -1 is also what DownloadManager reports as the total size while it is still
     * unknown.
     */
    private static final int UNKNOWN_VALUE = -1;

    // filter
    public final String key;
    public final long downloadId;

    // data
    public long totalBytes;
    public long downloadedBytes;
    public long realDownloadedBytes;
    public String localUrl;

    // status
    public int status;
    public int reason;

    public DownloadState(String key, long downloadId) {
        this.key = key;
        this.downloadId = downloadId;
    }

    private boolean isStatusSuccessful() {
        return status == DownloadManager.STATUS_SUCCESSFUL;
    }

    public boolean isLocalFileExists() {
        // The file system is checked on every call, so callers in loops pay one file lookup each
        // time.
        return !TextUtils.isEmpty(localUrl) && new File(localUrl).exists();
    }

    /**
     * The result is based on realDownloadedBytes, not downloadedBytes. For example, 512 of 2048
     * bytes gives 25. An unknown or zero total gives 0, which avoids dividing by zero.
     */
    public int getPercent() {
        if (totalBytes <= 0) {
            return 0;
        }
        return (int) (realDownloadedBytes * 100 / totalBytes);
    }

    /**
     * This and isFileMissing both require STATUS_SUCCESSFUL and differ only in whether the file
     * still exists.
     */
    public boolean isDownloadComplete() {
        return isStatusSuccessful() && isLocalFileExists();
    }


    /**
     * check file exists if download complete
     */
    public boolean isFileMissing() {
        return isStatusSuccessful() && !isLocalFileExists();
    }

    public boolean isFailed() {
        return status == DownloadManager.STATUS_FAILED;
    }

    public boolean isPaused() {
        return status == DownloadManager.STATUS_PAUSED;
    }

    /**
     * 已知总大小、下载失败且 reason 为 1
     */
    public boolean isFailedWithReason() {
        // DownloadManagerBackend uses this to decide whether to stop updating realDownloadedBytes.
        return totalBytes > 0
                && status == DownloadManager.STATUS_FAILED
                && reason == 1;
    }

    public boolean isRunning() {
        return status == DownloadManager.STATUS_RUNNING;
    }

    public boolean isInProgress() {
        // True for every status except success and the reset value, so pending, running, paused
        // and failed all count.
        return status != DownloadManager.STATUS_SUCCESSFUL && !isNotStarted();
    }

    public boolean isNotStarted() {
        return status == UNKNOWN_STATUS;
    }


    public void resetStatus() {
        status = UNKNOWN_STATUS;
    }

    @Override
    @NonNull
    public String toString() {
        return "DownloadState{" +
                "key='" + key + '\'' +
                ", downloadId=" + downloadId +
                ", total=" + totalBytes +
                ", downloaded=" + downloadedBytes +
                ", realDownloaded=" + realDownloadedBytes +
                ", localUrl='" + localUrl + '\'' +
                ", status=" + status +
                ", reason=" + reason +
                '}';
    }
}
