/*
 * Thin facade that forwards every call to an AppDownloadManager, by default the process singleton.
 */
package app.download;

import android.content.Context;

import io.reactivex.Flowable;

public class DownloadClient {

    protected final AppDownloadManager downloader;

    public DownloadClient(Context context) {
        this(AppDownloadManagerImpl.getInstance(context));
    }

    public DownloadClient(AppDownloadManager manager) {
        this.downloader = manager;
    }

    /**
     * 删除记录
     */
    public final void deleteTask(DownloadTask task) {
        downloader.delete(task);
    }

    /**
     * 添加下载任务
     */
    public final boolean enqueueTask(DownloadTask task) {
        return downloader.enqueue(task);
    }

    /**
     * 获取下载状态
     */
    public final DownloadState getDownloadState(DownloadTask task) {
        // This cast requires the manager to be an AppDownloadManagerImpl. Any other
        // AppDownloadManager passed to the second constructor throws a ClassCastException here.
        return ((AppDownloadManagerImpl) downloader).getTaskState(task);
    }


    /**
     * 监听下载更新，注意先设置UI，这里会主动刷新
     */
    public final Flowable<DownloadState> observeDownload(DownloadTask task) {
        // The stream may emit the stored state immediately on subscription, before any new
        // progress arrives.
        return downloader.observe(task);
    }
}
