/*
 * Tracks app downloads handed to a DownloadBackend, keeping one DownloadState per task key in a
 * PageCache and pushing changes to subscribed listeners. enqueue, delete and the download-provider
 * observer all post their work to one executor, which by default runs tasks one at a time on a
 * dedicated HandlerThread. When the downloads provider reports a change, updateTask re-queries
 * every pending key, stores the new state and notifies listeners when percent or status moved. For
 * completed .apk files it also starts installation. observe turns listener registration into a
 * Flowable whose cancellation unregisters the listener.
 */
package app.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import modules.common.log.Logger;
import app.cache.PageCache;
import app.cache.TieredPageCache;

import com.xiaomi.wearable.common.update.ApkInstaller;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.common.util.NetworkUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public class AppDownloadManagerImpl implements AppDownloadManager {
    private static final String TAG = "AppDownloadManagerImpl";
    private static final boolean DEBUG = true;
    @SuppressLint("StaticFieldLeak")
    private static volatile AppDownloadManagerImpl instance;

    /**
     * Listeners per task key; CopyOnWriteArrayList lets dispatchUpdate iterate while subscribers
     * join or cancel, and a key's entry is dropped once its last listener is removed.
     */
    private final Map<String, List<DownloadListener>> listeners = new ConcurrentHashMap<>();
    /**
     * Keys enqueued here and not yet reset; only these are refreshed when the downloads provider
     * changes, and only resetTask removes them.
     */
    private final HashSet<String> pendingKeys = new HashSet<>();
    private final Executor executor;
    private final PageCache store;
    private final DownloadBackend backend;
    private final Context context;

    private AppDownloadManagerImpl(@NonNull Context context, @NonNull DownloadBackend backend, @NonNull PageCache store) {
        this(context, backend, store, createExecutor());
    }

    @VisibleForTesting
    AppDownloadManagerImpl(@NonNull Context context, @NonNull DownloadBackend backend, @NonNull PageCache store, @NonNull Executor executor) {
        this.context = context;
        this.backend = backend;
        this.store = store;
        this.executor = executor;
        // notifyForDescendants is true, so a change to any single download row under my_downloads
        // also triggers onChange; with a null Handler the callback arrives off the executor, hence
        // the hop below.
        context.getApplicationContext().getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // Refreshing on the executor keeps these updates ordered with enqueue and delete
                // work.
                AppDownloadManagerImpl.this.executor.execute(() -> {
                    if (pendingKeys.isEmpty()) {
                        return;
                    }
                    for (String key : pendingKeys) {
                        updateTask(key, true);
                    }
                });
            }
        });
    }

    /**
     * Each Runnable is posted to the looper of a freshly started thread, so tasks run sequentially
     * in submission order; the thread is never quit.
     */
    private static Executor createExecutor() {
        HandlerThread downloadThread = new HandlerThread("App download");
        downloadThread.start();
        final Handler handler = new Handler(downloadThread.getLooper());
        return handler::post;
    }

    /**
     * Double-checked locking on a volatile field; only the first caller's context is used, and
     * later calls return the same instance whatever context they pass.
     */
    public static AppDownloadManagerImpl getInstance(Context context) {
        if (null == instance) {
            synchronized (AppDownloadManagerImpl.class) {
                if (null == instance) {
                    Context appContext = context.getApplicationContext();
                    // init
                    DownloadBackend backend = new DownloadManagerBackend(context);
                    PageCache store = new TieredPageCache();
                    instance = new AppDownloadManagerImpl(appContext, backend, store);
                }
            }
        }
        return instance;
    }


    /**
     * Cancels the backend request, forgets the cached state and pending mark, then zeroes the
     * detached state object so a dispatched update shows a cleared task; the lookup must come
     * first because downloadId is read from it.
     */
    private void resetTask(DownloadTask task, boolean needDispatch) {
        String key = task.getKey();
        DownloadState state = store.get(key);
        if (null == state) {
            return;
        }
        backend.removeRequests(state.downloadId);
        store.remove(key);
        pendingKeys.remove(key);
        state.downloadedBytes = 0L;
        state.realDownloadedBytes = 0L;
        state.resetStatus();
        if (needDispatch) {
            dispatchUpdate(state);
        }
    }


    @SuppressLint("DefaultLocale")
    private void dispatchUpdate(DownloadState state) {
        String prefix = DEBUG ? "|UPDATE|" : "";
        // Empty-map check skips the per-key lookup when nobody is subscribed at all.
        if (listeners.isEmpty()) {
            Logger.log(String.format("%s dispatchDataIfNeed map listener is null", prefix));
            return;
        }
        String key = state.key;
        List<DownloadListener> listeners = this.listeners.get(key);
        if (null == listeners || listeners.isEmpty()) {
            Logger.log(String.format("%s dispatchDataIfNeed listener is null key:%s", prefix, key));
            return;
        }
        if (DEBUG) {
            Logger.log(String.format("%s dispatchDataIfNeed percent:%d key:%s", prefix, state.getPercent(), key));
        }
        for (DownloadListener listener : listeners) {
            listener.onUpdate(state);
        }
    }


    /**
     * 删除目标目录下名称以 name 结尾的文件
     */
    private void deleteFiles(boolean isExternalPublic, String dir, String name) {
        // Without this guard an empty name would match every file, because any string endsWith "",
        // and the whole directory would be emptied.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        File parentFile;
        // Public shared directory versus the app-specific external directory; the latter can be
        // null when external storage is unavailable, handled below.
        if (isExternalPublic) {
            parentFile = Environment.getExternalStoragePublicDirectory(dir);
        } else {
            parentFile = context.getExternalFilesDir(dir);
        }
        if (null == parentFile) {
            return;
        }
        if (parentFile.isDirectory()) {
            for (File file : parentFile.listFiles()) {
                // Suffix match, so name "app.apk" also removes "old_app.apk" in the same
                // directory.
                if (file.getName().endsWith(name)) {
                    file.delete();
                }
            }
        }
    }

    private void addListener(String key, DownloadListener listener) {
        List<DownloadListener> lists = listeners.get(key);
        if (null == lists) {
            lists = new CopyOnWriteArrayList<>();
            listeners.put(key, lists);
        }
        lists.add(listener);
    }

    /**
     * Removing the map entry when its list empties keeps listenerCount at 0 and lets
     * dispatchUpdate's empty-map shortcut apply.
     */
    private void removeListener(String key, DownloadListener listener) {
        List<DownloadListener> lists = listeners.get(key);
        if (null == lists) {
            return;
        }
        lists.remove(listener);
        if (lists.isEmpty()) {
            listeners.remove(key);
        }
    }

    @VisibleForTesting
    int listenerCount(String key) {
        List<DownloadListener> downloadListeners = listeners.get(key);
        return null == downloadListeners ? 0 : downloadListeners.size();
    }


    @Override
    public Flowable<DownloadState> observe(final DownloadTask downloadTask) {
        final String key = downloadTask.getKey();
        // Each subscriber gets its own listener; LATEST keeps only the newest state when the
        // consumer is slower than updates.
        Flowable<DownloadState> flowable = Flowable.create(emitter -> {
            DownloadListener listener = downloadData -> {
                if (!emitter.isCancelled()) {
                    emitter.onNext(downloadData);
                }
            };
            addListener(key, listener);
            // Cancelling or disposing the subscription runs removeListener, so no listener
            // outlives its subscriber.
            Disposable disposable = Disposables.fromAction(() -> removeListener(key, listener));
            emitter.setDisposable(disposable);
            // 如果当前已经下载过，则直接返回下载的状态
            DownloadState state = store.get(key);
            if (null == state) {
                return;
            }
            // Cached state is emitted at once when bytes were recorded and the file still exists;
            // otherwise the backend is queried, with notify false so subscribing never triggers
            // installation.
            if (0 != state.realDownloadedBytes && !state.isFileMissing()) {
                emitter.onNext(state);
            } else {
                updateTask(key, false);
            }

        }, BackpressureStrategy.LATEST);
        return flowable;
    }

    /**
     * 更新下载状态
     */
    @VisibleForTesting
    void updateTask(String key, boolean notify) {
        DownloadState state = store.get(key);
        if (null == state) {
            return;
        }
        // Completed downloads are never re-queried, so their cached state stays final.
        if (state.isDownloadComplete()) {
            return;
        }
        // Snapshot taken before querying so the check below detects change: 40% running to 40%
        // running dispatches nothing, to 41% dispatches.
        int lastPercent = state.getPercent();
        int lastStatus = state.status;
        // 更新新的状态
        DownloadState newState = backend.queryState(state);
        // A vanished file clears the cached entry and reports zero progress, so the task looks not
        // downloaded.
        if (newState.isFileMissing()) {
            store.remove(key);
            newState.downloadedBytes = 0L;
            newState.realDownloadedBytes = 0L;
            dispatchUpdate(newState);
        } else {
            store.put(newState);
            LogUtils2.logInfo(TAG, "Download progress change " + newState);
            if (lastPercent != newState.getPercent() || lastStatus != newState.status) {
                dispatchUpdate(newState);
            }
        }

        // Installation only happens on the observer path, where notify is true.
        if (notify && newState.isDownloadComplete() && newState.localUrl.endsWith(".apk")) {
            ApkInstaller.installApk(context, new File(newState.localUrl));
        }
    }


    @Override
    public void delete(final DownloadTask downloadTask) {
        // Runs on the executor; the reset state is dispatched so subscribers see the task cleared.
        executor.execute(() -> resetTask(downloadTask, true));
    }

    @Override
    public boolean enqueue(final DownloadTask downloadTask) {
        final String key = downloadTask.getKey();
        executor.execute(() -> {
            DownloadState state = store.get(key);
            if (null != state) {
                // A running download is left alone, so a second enqueue of the same key does
                // nothing; a finished or failed one is reset silently before restarting.
                if (state.isRunning()) {
                    return;
                }
                resetTask(downloadTask, false);
            }
            // Leftover files ending with the custom name are deleted before the new request is
            // queued.
            deleteFiles(downloadTask.isExternalPublic(), downloadTask.getDestinationDir(), downloadTask.getCustomName());
            pendingKeys.add(key);
            long downloadId = backend.enqueue(downloadTask);
            state = new DownloadState(key, downloadId);
            store.put(state);
            dispatchUpdate(state);
        });
        // Reports connectivity at call time, independent of whether the queued work later enqueues
        // anything.
        return NetworkUtils.isConnected(context);
    }


    public DownloadState getTaskState(final DownloadTask downloadTask) {
        DownloadState state = store.get(downloadTask.getKey());
        if (null == state) {
            return null;
        }
        // May refresh from the backend, but the method returns the instance looked up before that
        // refresh.
        if (0 == state.realDownloadedBytes || state.isFileMissing()) {
            updateTask(downloadTask.getKey(), false);
        }
        return state;
    }

    /**
     * Called on whichever thread runs dispatchUpdate, usually the executor thread.
     */
    public interface DownloadListener {
        /**
         * on state update
         *
         * @param downloadData the updated state
         */
        void onUpdate(DownloadState downloadData);

    }
}
