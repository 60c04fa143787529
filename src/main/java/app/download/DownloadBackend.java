/*
 * Abstraction over the system that actually performs downloads, addressed by numeric download ids.
 */
package app.download;

import androidx.annotation.NonNull;

interface DownloadBackend {


    /**
     * 入队
     */
    long enqueue(@NonNull DownloadTask task);

    /**
     * 更新下载进度
     */
    DownloadState queryState(@NonNull DownloadState state);

    /**
     * 删除下载记录
     */
    void removeRequests(long... ids);
}
