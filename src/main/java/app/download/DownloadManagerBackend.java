/*
 * Implements DownloadBackend on top of Android's system DownloadManager. Tasks become
 * DownloadManager requests, and queryState copies one row of the download table into a
 * DownloadState. The title serves as both the notification title and the file name inside the
 * destination directory.
 */
package app.download;

import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

class DownloadManagerBackend implements DownloadBackend {

    private final Context context;
    private final DownloadManager downloadManager;

    DownloadManagerBackend(Context context) {
        this.context = context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    public long enqueue(@NonNull DownloadTask task) {
        // Requests are hidden from the system Downloads app, and the notification behaviour comes
        // from the task.
        Request request = new Request(Uri.parse(task.getUrl()))
                .setVisibleInDownloadsUi(false)
                .setNotificationVisibility(task.getNotificationVisibility())
                .setTitle(task.getTitle());
        // Network types are set only for restricted tasks; otherwise the DownloadManager default
        // applies.
        if (task.isNetworkRestricted()) {
            request.setAllowedNetworkTypes(task.getAllowedNetworkTypes());
        }
        if (task.isExternalPublic()) {
            request.setDestinationInExternalPublicDir(task.getDestinationDir(), task.getTitle());
        } else {
            request.setDestinationInExternalFilesDir(context, task.getDestinationDir(), task.getTitle());
        }
        request.allowScanningByMediaScanner();
        return downloadManager.enqueue(request);
    }

    @Override
    public DownloadState queryState(@NonNull DownloadState state) {
        Query query = new Query();
        query.setFilterById(state.downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            final int totalColumn = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            final int currentColumn = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            final int localUrlColumn = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
            final int statusColumn = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            final int reasonColumn = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
            long total = cursor.getLong(totalColumn);
            long downloaded = cursor.getLong(currentColumn);
            int status = cursor.getInt(statusColumn);
            int reason = cursor.getInt(reasonColumn);
            String localUrl = cursor.getString(localUrlColumn);
            state.downloadedBytes = downloaded;
            state.totalBytes = total;
            if (!TextUtils.isEmpty(localUrl)) {
                state.localUrl = localUrl.replace("file:///", "");
            }
            state.status = status;
            state.reason = reason;
            // downloadedBytes always follows the table, but realDownloadedBytes keeps its last
            // value when isFailedWithReason is true. That keeps getPercent from dropping to the
            // failed row's count.
            if (!state.isFailedWithReason()) {
                state.realDownloadedBytes = downloaded;
            }
        }
        cursor.close();
        return state;
    }

    @Override
    public void removeRequests(long... ids) {
        // DownloadManager.remove cancels the downloads and deletes their files.
        downloadManager.remove(ids);
    }
}
