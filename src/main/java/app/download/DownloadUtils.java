/*
 * Static helpers over DownloadTask. Besides a few fixed defaults, it can derive a task key from
 * its destination fields and check whether a task allows any network.
 */
package app.download;

import android.app.DownloadManager;

import androidx.annotation.Nullable;

public final class DownloadUtils {

    @Nullable
    public static String getDefaultPath(DownloadTask task) {
        return null;
    }

    public static String buildKey(DownloadTask task) {
        // The key is plain concatenation. For example, dir "Download", title "a.apk", size 1024
        // and external false give "Downloada.apk1024false".
        return task.getDestinationDir() + task.getTitle() + task.getFileSize() + task.isExternalPublic();
    }

    public static long getDefaultSize(DownloadTask task) {
        return 0;
    }

    public static boolean isDefaultEnabled(DownloadTask task) {
        return false;
    }

    public static int getDefaultPriority(DownloadTask task) {
        return -1;
    }

    public static boolean hasValidNetwork(DownloadTask task) {
        // False only for the NO_NETWORK sentinel. Any other value, including 0, counts as valid.
        return task.getAllowedNetworkTypes() != DownloadTask.NO_NETWORK;
    }

    public static int getDefaultNetworkType(DownloadTask task) {
        return DownloadManager.Request.NETWORK_WIFI;
    }
}
