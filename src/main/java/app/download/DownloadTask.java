/*
 * Describes a download: where the file goes, its URL and title, which networks it may use and how
 * it is notified. getKey identifies the task in the manager's store and listener map.
 */
package app.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface DownloadTask {


    /**
     * Value of getAllowedNetworkTypes meaning no network is allowed, as checked by
     * DownloadUtils.hasValidNetwork.
     */
    int NO_NETWORK = -1;

    @NonNull
    String getDestinationDir();

    @NonNull
    String getTitle();

    /**
     * Used as a file-name suffix when clearing old files before a new download; null or empty
     * skips that cleanup.
     */
    @Nullable
    String getCustomName();

    /**
     * download url
     */
    @NonNull
    String getUrl();


    boolean isExternalPublic();

    int getAllowedNetworkTypes();

    boolean isNetworkRestricted();


    long getFileSize();

    /**
     * unique with the task
     */
    String getKey();

    int getNotificationVisibility();

}
