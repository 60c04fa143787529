/*
 * Sends byte payloads to a device connection as a queue of tasks keyed by string id, one task at a
 * time. sendMessage stores a task and starts it when nothing is sending. splitAndSend splits the
 * payload with MassDataSplitter on a background executor, and sendSegment sends the pieces one by
 * one. Progress and results are posted to the main thread; finishTask removes the task, and
 * sendNextTask starts another or clears the sending flag. One instance is kept per connection
 * object.
 */
package transfer.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.wearable.common.util.LogUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import app.wear.transport.DeviceConnection;
import app.wear.transport.Response;
import transfer.callback.SendCallback;
import transfer.callback.StatusCode;

/**
 * 大信息发送类
 * 支持多任务队列
 */
public class MassDataDispatcher {

    private final static String TAG = "MassDataDispatcher";

    /**
     * Replaced by a new, empty dispatcher whenever getInstance receives a different connection
     * object, compared by reference.
     */
    private static MassDataDispatcher instance;

    private ExecutorService executor;
    private Handler mainHandler;

    /**
     * Holds each task from sendMessage until finishTask removes it; an id present here blocks a
     * new request with the same id.
     */
    private volatile Map<String, MsgTask> taskMap;
    /**
     * True from the start of a send chain until sendNextTask finds no task left; it keeps a single
     * chain running.
     */
    private AtomicBoolean sending;

    /**
     * Includes the splitter's 4-byte segment header, leaving 4092 payload bytes per segment.
     */
    private static final int SEGMENT_SIZE = 4096;
    private static final int MAX_RETRY = 3;

    private final DeviceConnection wearApi;

    private MassDataDispatcher(DeviceConnection wearApi) {
        this.wearApi = wearApi;
        executor = Executors.newSingleThreadExecutor();
        mainHandler = new Handler(Looper.getMainLooper());
        taskMap = new HashMap<>();
        sending = new AtomicBoolean(false);
    }

    public static MassDataDispatcher getInstance(DeviceConnection wearApi) {
        if (instance == null || instance.wearApi != wearApi) {
            instance = new MassDataDispatcher(wearApi);
        }
        return instance;
    }

    private class MsgTask {
        public final String taskId;
        public final byte[] payload;
        public final SendCallback callback;

        public MsgTask(String taskId, byte[] payload, SendCallback callback) {
            this.taskId = taskId;
            this.payload = payload;
            this.callback = callback;
        }
    }

    private synchronized void sendNextTask() {
        if (taskMap == null || taskMap.size() == 0) {
            LogUtils2.logWarning(TAG, "all msg has sent !");
            sending.set(false);
            return;
        }

        Iterator<String> iterator = taskMap.keySet().iterator();
        if (iterator == null || !iterator.hasNext()) {
            LogUtils2.logWarning(TAG, "no msg to send !");
            sending.set(false);
            return;
        }
        LogUtils2.logWarning(TAG, "sendNextData !");
        // The next task is the first key the HashMap iterator yields, which need not be the oldest
        // request.
        String taskId = iterator.next();
        MsgTask task = taskMap.get(taskId);

        splitAndSend(task);
    }

    /**
     * sentCount is the number of segments already acknowledged; the next segment goes out only
     * from the previous response, so one is in flight at a time. With three segments the callback
     * gets onProgress(1, 3), (2, 3), (3, 3) and then onComplete.
     */
    private void sendSegment(int sentCount, int totalSegSize, Queue<byte[]> dataQ, SendCallback callback) {
        byte[] chunk = dataQ.poll();
        if (chunk == null) {
            String msg = "data is null, sentCount = " + sentCount + " totalSegSize = " + totalSegSize;
            Log.w(TAG, msg);
            callback.onError(StatusCode.CODE_UNKNOWN, msg);
            return;
        }

        this.wearApi.sendBytes(3, chunk, false, new DeviceConnection.ResultCallback() {
            @Override
            public void onResult(Response response) {

                if (response.isOk()) {
                    int count = sentCount + 1;
                    Log.d(TAG, "sendNextSegment: sentCount = " + count + " totalCount = " + totalSegSize);
                    callback.onProgress(count, totalSegSize);
                    if (count < totalSegSize) {
                        sendSegment(count, totalSegSize, dataQ, callback);
                    } else {
                        callback.onComplete();
                    }
                } else {
                    // Any non-OK response ends the task as CODE_TIMEOUT, carrying the response
                    // code in the message; later segments are not sent.
                    String msg = "sendNextSegment: code = " + response.getCode();
                    Log.w(TAG, msg);
                    callback.onError(StatusCode.CODE_TIMEOUT, msg);
                }
            }
        });

    }

    private void reportProgress(int size, int total, SendCallback callback) {
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onProgress(size, total);
            }
        });

    }

    /**
     * CODE_OK becomes onComplete and every other status becomes onError, so the duplicate-request
     * CODE_PROGRESS also arrives as an error.
     */
    private void reportResult(int status, String err, SendCallback callback) {
        mainHandler.post(() -> {
            if (callback != null) {
                if (status == StatusCode.CODE_OK) {
                    callback.onComplete();
                } else {
                    callback.onError(status, err);
                }
            }
        });
    }

    /**
     * Reporting, removal and picking the next task all happen under the instance lock, so no
     * sendMessage call interleaves with them.
     */
    private synchronized void finishTask(MsgTask task, int status, String err) {
        if (task != null) {
            String taskId = task.taskId;
            reportResult(status, err, task.callback);
            taskMap.remove(taskId);
        }
        sendNextTask();
    }

    private void sendSegments(MsgTask task, Queue<byte[]> dataSegsQ) {
        SendCallback callback = task.callback;
        // A null payload or a rejected split ends the task with CODE_SEND_FAILED and moves the
        // queue on.
        if (dataSegsQ == null || dataSegsQ.size() == 0) {
            LogUtils2.logVerbose(TAG, "empty data split data queue ");
            finishTask(task, StatusCode.CODE_SEND_FAILED, "empty data split data queue ");
            return;
        }

        // Wraps the caller's callback: progress is posted to the main thread, while errors and
        // completion go through finishTask.
        sendSegment(0, dataSegsQ.size(), dataSegsQ, new SendCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                finishTask(task, errCode, errMsg);
            }

            @Override
            public void onProgress(int sended, int size) {
                reportProgress(sended, size, callback);
            }

            @Override
            public void onComplete() {
                finishTask(task, 0, null);
            }
        });
    }

    private synchronized boolean hasTask(String taskId) {
        MsgTask task = this.taskMap.get(taskId);
        return task != null;
    }

    private void splitAndSend(MsgTask task) {

        executor.execute(() -> {
            Queue<byte[]> dataSegQ = null;
            if (task != null && task.payload != null) {
                dataSegQ = MassDataSplitter.split(task.payload, SEGMENT_SIZE);
            } else {
                LogUtils2.logVerbose(TAG, "empty msg or null msg data!");
            }
            sendSegments(task, dataSegQ);
        });
    }

    /**
     * 发送一段消息内容
     *
     * @param id       唯一对象id
     * @param data     将要发送的等对象序列化成bytes的数据
     * @param callback 异步回调
     */
    public synchronized void sendMessage(String id, byte[] data, SendCallback callback) {
        if (hasTask(id)) {
            String msg = "dup send msg task, and ignore this request: " + id;
            LogUtils2.logWarning(TAG, msg);
            // The pending task with this id is left untouched.
            reportResult(StatusCode.CODE_PROGRESS, msg, callback);
            return;
        }
        LogUtils2.logWarning(TAG, "sendMessage -- one new msg task: " + id);
        MsgTask task = new MsgTask(id, data, callback);
        taskMap.put(id, task);
        // This check and the reset in sendNextTask share the instance lock, so a task added while
        // the queue drains is picked there or started here.
        if (!sending.get()) {
            sending.compareAndSet(false, true);
            splitAndSend(task);
        }
    }
}
