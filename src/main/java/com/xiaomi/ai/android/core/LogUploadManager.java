/*
 * Buffers formatted log lines in memory and hands them to a registered LogUploadCapability when
 * asked. The d/e/i/w methods format each line and post it as message 1 to a dedicated handler
 * thread, which appends it to a bounded queue. requestLogUpload posts message 2: that step builds
 * a log id, may start a network diagnosis, then drains the queue into one string and uploads it as
 * type 1. requestCheckCachedLog posts message 3, while file uploads run apart on a static
 * single-thread executor. The queue and handler are created only when "logupload.enable" is true
 * at construction.
 */
package com.xiaomi.ai.android.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.ai.android.capability.LogUploadCapability;
import com.xiaomi.ai.android.capability.StorageCapability;
import com.xiaomi.ai.android.network.NetworkDetector;
import com.xiaomi.ai.log.LogUploader;
import com.xiaomi.ai.log.Logger;
import com.xiaomi.ai.log.UploadCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogUploadManager implements LogUploader {
    private CoreEngine engine;
    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * Static, so it is shared by every instance; file uploads run one at a time, in submission
     * order.
     */
    private final static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Holds at most "logupload.queue_maxsize" lines; the oldest lines are dropped first once it is
     * full.
     */
    private BoundedLogQueue<String> logQueue;

    /**
     * All three message kinds run on the one LogUploadThread looper, so enqueues and drains happen
     * in the order they were posted.
     */
    private void initLogQueue() {
        logQueue = new BoundedLogQueue<>(engine.getConfig().getInt("logupload.queue_maxsize"));
        handlerThread = new HandlerThread("LogUploadThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // 1: queue a log line, 2: upload queued logs, 3: check cached logs
                switch (msg.what) {
                    case 1:
                        enqueueLog((String) msg.obj);
                        break;
                    case 2:
                        // The id is made once so the diagnosis result and the log upload carry the
                        // same id.
                        String logId = generateLogId();
                        startNetworkDiagnosis(logId);
                        uploadLog(logId);
                        break;
                    case 3:
                        checkCachedLog();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Draining clears the queue first, so if no capability is registered, the drained lines are
     * lost. An empty queue uploads nothing.
     */
    private void uploadLog(String logId) {
        String log = drainLogs();
        if(TextUtils.isEmpty(log)) {
            return;
        }

        LogUploadCapability capability = (LogUploadCapability) engine.getCapability(LogUploadCapability.class);
        if (capability != null) {
            capability.onUploadLog(1, logId, log);
        }
    }

    private void checkCachedLog() {
        LogUploadCapability capability = (LogUploadCapability) engine.getCapability(LogUploadCapability.class);
        if (capability != null) {
            capability.onCheckCachedLog();
        }
    }

    /**
     * Runs on a new thread so the diagnosis does not block the handler thread. A successful result
     * is uploaded as type 2 under the same log id, and a failure is only logged.
     */
    private void startNetworkDiagnosis(final String logId) {
        if(!engine.getConfig().getBoolean("logupload.network_diagnosis_enable")) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                new NetworkDetector(engine.getContext(),
                        new NetworkDetector.DetectListener() {
                            @Override
                            public void onError(String result) {
                                Logger.w("LogUploadManager", "start network detect failure " + result);
                            }

                            @Override
                            public void onSuccess(String result) {
                                LogUploadCapability capability = (LogUploadCapability) engine.getCapability(LogUploadCapability.class);
                                if (capability != null) {
                                    capability.onUploadLog(2, logId, result);
                                }
                            }
                        },
                        "http://www.baidu.com",
                        logId).start();
            }
        }).start();
    }

    /**
     * Device id joined to the current epoch millis, e.g. device "abc" at 1000 ms gives "abc-1000".
     */
    private String generateLogId() {
        return engine.getInfoProvider().getClientInfo().getDeviceId().get() + "-" + System.currentTimeMillis();
    }


    /**
     * Only add enforces the bound, by removing from the head after each insert. For example, with
     * maxSize 3, adding a, b, c, d leaves b, c, d. With maxSize 0, every add leaves the list
     * empty.
     */
    private class BoundedLogQueue<E> extends LinkedList<E> {
        private int maxSize;

        public BoundedLogQueue(int upperBound) {
            this.maxSize = upperBound;
        }

        @Override
        public boolean add(E o) {
            super.add(o);
            while (size() > maxSize) {
                super.remove();
            }
            return true;
        }
    }

    public LogUploadManager(Engine engine) {
        this.engine = (CoreEngine) engine;
        boolean enable = this.engine.getConfig().getBoolean("logupload.enable");
        if (enable) {
            initLogQueue();
        }
    }

    private void enqueueLog(String log) {
        Logger.d("LogUploadManager", "add UploadLog: " + logQueue.size()
                + ":" + log);
        // The lock is on the class, not the instance, so it guards the queue against drainLogs
        // running on another thread at the same time.
        synchronized (LogUploadManager.class) {
            logQueue.add(log);
        }
    }

    /**
     * Public, so it may run off the handler thread; it uses the same class lock as enqueueLog.
     * Each line gets a trailing newline: ["x","y"] becomes "x\ny\n", and an empty queue gives "".
     */
    public String drainLogs() {
        Logger.d("LogUploadManager", "getLog " + logQueue.size());
        StringBuffer log = new StringBuffer();
        synchronized (LogUploadManager.class) {
            Iterator<String> iterator = logQueue.iterator();
            while (iterator.hasNext()) {
                String item = iterator.next();
                log.append(item).append("\n");
            }
            logQueue.clear(); // drop all log
        }
        return log.toString();
    }

    public void requestLogUpload() {
        boolean enable = engine.getConfig().getBoolean("logupload.enable");
        if (enable) {
            // The enable flag is read again here; the message goes to the handler created at
            // construction.
            handler.obtainMessage(2).sendToTarget();
        }
        return;
    }

    public void uploadFileLog(final String filePath) {
        executor.execute(new UploadTask(engine, filePath, new UploadCallback() {
            @Override
            public void onSuccess() {
                Logger.d("LogUploadManager", "uploadFileLog success");
            }

            @Override
            public void onFailure(String error) {
                Logger.e("LogUploadManager", "uploadFileLog Fail "
                        + (error == null ? "" : error));
            }
        }));
    }

    /**
     * Static nested class, so it keeps no reference to the manager, only to the engine it is
     * given.
     */
    static class UploadTask implements Runnable {
        CoreEngine engine;
        String fileName;
        UploadCallback callback;

        public UploadTask(CoreEngine engine, String filePath, UploadCallback cb) {
            this.engine = engine;
            this.callback = cb;
            this.fileName = filePath;
        }

        @Override
        public void run() {
            if (TextUtils.isEmpty(fileName)) {
                if (callback != null) {
                    callback.onFailure("upload fileName null");
                }
                return;
            }

            boolean ret = false;
            // When the capability is missing, ret stays false. The callback then gets onFailure
            // twice: first "LogUploadCapability null", then "LogUploadCapability fail".
            LogUploadCapability capability = (LogUploadCapability) engine.getCapability(LogUploadCapability.class);
            if (capability != null) {
                ret = capability.uploadFile(fileName);
            } else {
                if (callback != null) {
                    callback.onFailure("LogUploadCapability null");
                }
            }

            if (callback != null) {
                if(ret) {
                    callback.onSuccess();
                } else {
                    callback.onFailure("LogUploadCapability fail");
                }
            }
        }
    }

    /**
     * Stores the path under the key "log_upload_file_name". It returns false for an empty path,
     * when no StorageCapability is registered, or when the write fails.
     */
    @Override
    public boolean saveUploadFileName(final String filePath) {
        if(TextUtils.isEmpty(filePath)) {
            return false;
        }

        boolean ret = false;
        StorageCapability storageCapability = (StorageCapability) engine.getCapability(StorageCapability.class);
        if (storageCapability != null) {
            ret = storageCapability.writeKeyValue("log_upload_file_name", filePath);
        } else {
            Logger.e("LogUploadManager", "loadUploadTimes: StorageCapability not register");
        }
        return ret;
    }

    public void requestCheckCachedLog() {
        boolean enable = engine.getConfig().getBoolean("logupload.enable");
        boolean cacheEnable = engine.getConfig().getBoolean("logupload.file_cache_enable");
        if (enable && cacheEnable) {
            // A message is posted only when both the upload flag and the file-cache flag are true.
            handler.obtainMessage(3).sendToTarget();
        }
        return;
    }


    /**
     * Each logging method only sets the level name; the formatting and queueing happen in
     * appendLog.
     */
    @Override
    public void d(String tag, String content) {
        appendLog("DEBUG", tag, content);
    }

    @Override
    public void e(String tag, String content) {
        appendLog("ERROR", tag, content);
    }

    @Override
    public void i(String tag, String content) {
        appendLog("INFO", tag, content);
    }

    @Override
    public void w(String tag, String content) {
        appendLog("WARN", tag, content);
    }

    private String formatTimestamp() {
        // A new formatter is built for each call, because appendLog runs on callers' threads and
        // one SimpleDateFormat is not safe to share across threads. The output has a two-digit
        // year and milliseconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    public void appendLog(String level, String tag, String content) {
        boolean enable = engine.getConfig().getBoolean("logupload.enable");
        if (!enable) {
            return;
        }
        // The formatting runs on the caller's thread, so the id is the logging thread's, not the
        // handler thread's. Example: level WARN, thread 12, tag Net and content timeout give
        // "[<time>][WARN][12][Net]timeout".
        String logStr = String.format(Locale.US, "[%s][%s][%d][%s]%s", formatTimestamp(), level, Thread.currentThread().getId(), tag, content);
        handler.obtainMessage(1, logStr).sendToTarget();
    }
}
