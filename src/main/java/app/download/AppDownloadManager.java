/*
 * Contract for starting, watching and deleting downloads identified by DownloadTask.
 */
package app.download;

public interface AppDownloadManager {
    io.reactivex.Flowable<DownloadState> observe(DownloadTask downloadTask);

    void delete(DownloadTask downloadTask);

    boolean enqueue(DownloadTask downloadTask);
}
