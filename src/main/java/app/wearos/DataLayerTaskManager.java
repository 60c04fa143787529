/*
 * Runs tasks for one node and reports each outcome on the main thread through the task's
 * ResultCallback. executeDirect builds a direct task that dispatchTask runs at once on the calling
 * thread, sending a packet over the DeviceConnection or a file through DataDispatcher.
 * executeAsync builds a non-direct task that the worker thread hands to bindAndRun, which binds
 * the partner API service, waits for it, makes one call and unbinds. Outcomes go through
 * sendSuccess, sendError or sendTimeout into mainHandler; updateTarget swaps node and transport,
 * and release stops the worker, drops pending messages and unbinds.
 */
package app.wearos;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.google.android.clockwork.companion.partnerapi.AppNotificationConfig;
import com.google.android.clockwork.companion.partnerapi.e;
import com.xiaomi.wear.datatransfer.data.TransferFileType;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.DateUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.core.log.Logger2;
import wear.binding.DataDispatcher;
import app.wear.transport.DeviceConnection;
import proto.payload.DataMessages;
import proto.payload.Messages2;
import proto.payload.PayloadProto;

import org.jetbrains.annotations.NotNull;

public class DataLayerTaskManager {
    /**
     * Prefix placed at the front of the log lines this class writes.
     */
    private static final String DEVICE = "|DEVICE|";

    /**
     * What-codes for mainHandler: 1 leads to onSuccess, 2 and 3 to onError.
     */
    private static final int MSG_SUCCESS = 1;

    private static final int MSG_ERROR = 2;
    private static final int MSG_TIMEOUT = 3;

    /**
     * Codes passed to ResultCallback.onError; installApks also reports 0 when its package check
     * fails.
     */
    public static final int ERROR_BIND_FAILED = 1001;
    public static final int ERROR_REMOTE_EXCEPTION = 1002;
    public static final int ERROR_NOT_CONNECTED = 1003;
    public static final int ERROR_TIMEOUT = 1005;
    public static final int ERROR_RECONNECT_FAILED = 1006;
    private static final int ERROR_REMOVE_FAILED = 1011;
    private static final int ERROR_REMOVE_CONNECT_FAILED = 1012;

    /**
     * Limit on the wait for the service connection in bindAndRun; sendTimeout delays by five times
     * this, 15000 ms.
     */
    private static final int CONNECT_TIMEOUT_MS = 3000;

    /**
     * Written by the connection callbacks on the main thread and read on the worker thread, hence
     * volatile; bindAndRun treats null after its wait as not connected.
     */
    private volatile e partnerApi = null;//手表的PartnerApi

    /**
     * Created by bindAndRun before it waits; onServiceConnected or onNullBinding counts it down
     * and clears it, so a later callback does not touch a spent latch.
     */
    private CountDownLatch connectLatch = null;

    /**
     * Non-null only between a successful bindService and unbindPartnerApi, which checks it so
     * repeated unbind calls do nothing.
     */
    private ServiceConnection boundConnection = null;
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onBindingDied(ComponentName name) {
            partnerApi = null;
        }

        @Override
        public void onNullBinding(ComponentName name) {
            // A null binding still releases the waiting worker thread, which then finds partnerApi
            // null and reports ERROR_NOT_CONNECTED.
            partnerApi = null;
            if (connectLatch != null) {
                connectLatch.countDown();
                connectLatch = null;
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The proxy is stored before the countdown, so bindAndRun sees it as soon as await
            // returns.
            partnerApi = e.a.a(service);

            if (connectLatch != null) {
                connectLatch.countDown();
                connectLatch = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            partnerApi = null;
        }
    };

    /**
     * Attempt counter shared by reconnect's recursive calls; each exit path resets it to 0, and
     * only a pending retry leaves it raised.
     */
    private int retryCount = 0;
    private String nodeId;
    private DeviceConnection transport;
    private Handler mainHandler;
    private Handler workerHandler;

    DataLayerTaskManager(String nodeId, DeviceConnection transport) {
        this.nodeId = nodeId;
        this.transport = transport;
        // One worker thread runs every bindAndRun in order, so the blocking latch wait never sits
        // on the main thread, where the ServiceConnection callbacks it waits for are delivered.
        HandlerThread workerThread = new HandlerThread("dataLayerModel");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        // Every callback runs on the main looper, whichever thread produced the result.
        mainHandler = new Handler(Looper.getMainLooper()) {
            @SuppressLint("DefaultLocale")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A message without a task is ignored; MSG_ERROR carries the code in arg1,
                // MSG_SUCCESS hands over task.getResult(), and MSG_TIMEOUT always reports
                // ERROR_TIMEOUT.
                if (msg.what == MSG_ERROR) {
                    if (msg.obj != null) {
                        DataLayerTask task = (DataLayerTask) msg.obj;
                        Logger2.log(String.format("%s dataLayer handleMessage errorCode=%d type=%s", DEVICE, msg.arg1, task.getTypeName()));
                        task.getCallback().onError(msg.arg1);
                    }
                } else if (msg.what == MSG_SUCCESS) {
                    if (msg.obj != null) {
                        DataLayerTask task = (DataLayerTask) msg.obj;
                        Logger2.log(String.format("%s dataLayer handleMessage success:%s", DEVICE, task.getTypeName()));
                        task.getCallback().onSuccess(task.getResult());
                    }
                } else if (msg.what == MSG_TIMEOUT) {
                    if (msg.obj != null) {
                        DataLayerTask task = (DataLayerTask) msg.obj;
                        Logger2.log(String.format("%s dataLayer handleMessage timeout:%s", DEVICE, task.getTypeName()));
                        task.getCallback().onError(ERROR_TIMEOUT);
                    }
                }
            }
        };
    }

    /**
     * 排除连接和解绑操作
     */
    private void dispatchTask(@NotNull DataLayerTask task) {
        // Only the three packet or file types run here; any other type, TASK_CONNECT included,
        // returns without calling the callback.
        switch (task.getType()) {
            case TaskType.TASK_INSTALL_APK:
                installApks(task);
                break;
            case TaskType.TASK_REMOVE_WATCH_FACE:
                removeWatchFace(task);
                break;
            case TaskType.TASK_TRANSFER_FILE:
                transferFile(task);
                break;
            default:
                break;
        }
    }

    private void sendError(DataLayerTask task, int errorCode) {
        Message msg = mainHandler.obtainMessage(MSG_ERROR);
        msg.arg1 = errorCode;
        msg.obj = task;
        mainHandler.sendMessage(msg);
    }

    /**
     * boundConnection is cleared only after unbindService returns; if it throws, the field stays
     * set and the next call tries again.
     */
    private void unbindPartnerApi() {
        if (null != boundConnection) {
            try {
                WearableApplication.getInstance().unbindService(boundConnection);
                boundConnection = null;
                Logger2.log(String.format("%s closeParNerApi:true", DEVICE));
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.log(String.format("%s closeParNerApi:%s", DEVICE, DateUtils2.getStackTraceString(e)));
            }
        }
    }

    /**
     * Synchronized and reentrant, so the recursive retries hold the same lock. Example: k returns
     * false three times, retryCount goes 1, 2, 3 with 100 ms sleeps after the first two, and the
     * third call reports ERROR_RECONNECT_FAILED.
     */
    private synchronized void reconnect(DataLayerTask task) {
        try {
            if (DataDispatcher.getInstance().isDeviceConnected(nodeId)) {
                retryCount = 0;
                cancelConnectTimeout();
                // No result is set, so onSuccess receives null.
                sendSuccess(task);
                unbindPartnerApi();
            } else {
                boolean enable = partnerApi.k(nodeId);
                Logger2.log(String.format("%s reconnect_command:%s=%s", DEVICE, nodeId, enable));
                if (enable) {
                    retryCount = 0;
                    cancelConnectTimeout();
                    // A true from k arms the delayed timeout instead of reporting success; unless
                    // cancelConnectTimeout removes it, onError(ERROR_TIMEOUT) arrives 15000 ms
                    // later.
                    sendTimeout(task);
                    return;
                }
                retryCount++;

                if (retryCount == 3) {
                    retryCount = 0;
                    sendError(task, ERROR_RECONNECT_FAILED);
                    return;
                }
                Logger2.log(String.format("%s reconnect fail and retry:%s", DEVICE, nodeId));
                try {
                    // An interrupt only cuts the pause short; the retry still runs.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                reconnect(task);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            Logger2.log(DEVICE + "reconnect_exception:" + DateUtils2.getStackTraceString(e));
            retryCount = 0;
            sendError(task, ERROR_REMOTE_EXCEPTION);
        } finally {
            unbindPartnerApi();
        }
    }

    /**
     * The result is the list from l, or an empty ArrayList when l returns null, so onSuccess never
     * gets null here.
     */
    private void getNotificationConfigs(DataLayerTask task) {
        try {
            List<AppNotificationConfig> list = partnerApi.l();
            task.setResult(null == list ? new ArrayList<AppNotificationConfig>() : list);
            sendSuccess(task);
        } catch (RemoteException e) {
            e.printStackTrace();
            Logger2.log(DEVICE + "getNotificationConfig exception:" + DateUtils2.getStackTraceString(e));
            sendError(task, ERROR_REMOTE_EXCEPTION);
        } finally {
            unbindPartnerApi();
        }
    }

    @SuppressLint("DefaultLocale")
    private void installApks(DataLayerTask task) {
        //微信
        if (DateUtils2.isAppEnabled(WearableApplication.getInstance(), "com.tencent.mm")) {
            // Runs only when the named package is enabled; that name goes into the payload as
            // text.
            PayloadProto.Payload payload = new PayloadProto.Payload();
            payload.kind = 15;
            payload.count = 0;
            DataMessages.Envelope envelope = new DataMessages.Envelope();
            DataMessages.Value value = new DataMessages.Value();
            value.mode = 0;
            value.setText("com.tencent.mm");
            envelope.setItem(value);
            payload.setValueTypeSeventeen(envelope);
            // The reply comes asynchronously; an OK response gives onSuccess(true), otherwise the
            // response's own code goes to onError.
            transport.sendPacket(payload, false, response -> {
                String result;
                if (response.isOk()) {
                    task.setResult(true);
                    sendSuccess(task);
                    result = String.format("%s send install apks message success", DEVICE);
                } else {
                    sendError(task, response.getCode());
                    result = String.format("%s send install apks message failed:%d", DEVICE, response.getCode());
                }
                Logger2.log(result);
            });
        } else {
            // Code 0 is not one of the ERROR_ constants above.
            sendError(task, 0);
            Logger2.log(String.format("%s not installed apk", DEVICE));
        }
    }

    /**
     * Runs on the worker thread and blocks up to CONNECT_TIMEOUT_MS for onServiceConnected or
     * onNullBinding; an InterruptedException is swallowed, so an interrupt falls through to the
     * null check.
     */
    private synchronized void bindAndRun(@NotNull DataLayerTask task) {
        Intent intent = new Intent()
                .setPackage("com.google.android.wearable.app.cn")
                .setAction("com.google.android.wearable.app.action.INVOKE_PARTNER_API");
        boolean bindResult = WearableApplication.getInstance().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!bindResult) {
            sendError(task, ERROR_BIND_FAILED);
            return;
        }
        // Recorded only after bindService returns true, so unbindPartnerApi never unbinds a failed
        // bind.
        boundConnection = connection;
        // The latch is published before awaiting so the main-thread callbacks can find it.
        CountDownLatch latch = connectLatch = new CountDownLatch(1);
        try {
            latch.await(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
        // Covers a timed-out wait, a null binding and a dropped connection alike.
        if (partnerApi == null) {
            sendError(task, ERROR_NOT_CONNECTED);
            return;
        }
        switch (task.getType()) {
            case TaskType.TASK_CONNECT:
                reconnect(task);
                break;
            case TaskType.TASK_SET_NOTICE:
                setNotificationConfig(task);
                break;
            case TaskType.TASK_BATCH_SET_NOTICE:
                setNotificationConfigs(task);
                break;
            case TaskType.TASK_GET_NOTICES:
                getNotificationConfigs(task);
                break;
            case TaskType.TASK_UNBIND:
                removeNode(task);
                break;
            // Types meant for dispatchTask end here and get no callback.
            default:
        }
    }

    private void removeWatchFace(DataLayerTask task) {
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 4;
        payload.count = 3;
        Messages2.Payload message = new Messages2.Payload();
        // Without data the label falls back to the literal path; with data, its toString() is
        // used.
        message.setLabel(null != task.getData() ? task.getData().toString() : "/removeAllWatchFacePhoto");
        payload.setValueTypeSeven(message);
        // Always reports success; the result is true only for a non-null OK response, so callers
        // must check the Boolean.
        transport.sendPacket(payload, true, response -> {
            task.setResult(null != response && response.isOk());
            sendSuccess(task);
        });
    }

    /**
     * Data must be a non-null List of AppNotificationConfig; a RemoteException for one element
     * skips only that one. Example: three configs where a returns 0, 1 and 0 give a two-element
     * list of their d() values.
     */
    private void setNotificationConfigs(DataLayerTask task) {
        if (task.getData() == null) {
            throw new IllegalArgumentException("AppNotificationConfig param can't be null");
        }

        List<AppNotificationConfig> configs = (List<AppNotificationConfig>) task.getData();
        List<String> successPkg = new ArrayList<>();
        for (AppNotificationConfig cfg : configs) {
            try {
                int result = partnerApi.a(cfg);
                if (result == 0) {
                    successPkg.add(cfg.d());
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // onSuccess fires even if every call failed; the list is then empty.
        task.setResult(successPkg);
        sendSuccess(task);
        //只设置一次就回收
        unbindPartnerApi();
    }

    private void setNotificationConfig(DataLayerTask task) {
        try {
            if (task.getData() == null) {
                throw new IllegalArgumentException("AppNotificationConfig param can't be null");
            }
            // The result is true only when a returns 0; the IllegalArgumentException for null data
            // is not caught here, but finally still unbinds.
            int result = partnerApi.a((AppNotificationConfig) task.getData());
            boolean success = result == 0;
            Logger2.log(DEVICE + "setNotificationConfig result:" + success);
            task.setResult(success);
            sendSuccess(task);
        } catch (RemoteException e) {
            e.printStackTrace();
            Logger2.log(DEVICE + "setNotificationConfig exception:" + DateUtils2.getStackTraceString(e));
            sendError(task, ERROR_REMOTE_EXCEPTION);
        } finally {
            unbindPartnerApi();
        }
    }

    private void doTask(@NotNull DataLayerTask task) {
        Logger2.log(String.format("%s doTaskByPNS:%s", DEVICE, task.getTypeName()));
        // Direct tasks run on the caller's thread with no service binding; the rest are queued on
        // the worker thread.
        if (task.isDirect()) {
            dispatchTask(task);
        } else {
            workerHandler.post(() -> bindAndRun(task));
        }
    }

    private void transferFile(DataLayerTask task) {
        String path = (String) task.getData();
        // The callback code becomes the Boolean result, true only for 0, and onSuccess fires
        // either way.
        DataDispatcher.getInstance().sendFile(nodeId, new File(path), TransferFileType.WatchFaceWallPaper, code -> {
            task.setResult(code == 0);
            sendSuccess(task);
        });
    }

    private void removeNode(DataLayerTask task) {
        try {
            Logger2.log(String.format("%s remove nodeID: %s by wearos start", DEVICE, nodeId));
            // A false return from a is reported as ERROR_REMOVE_CONNECT_FAILED; otherwise the
            // outcome comes later through the listener, b giving ERROR_REMOVE_FAILED and r giving
            // onSuccess(true).
            boolean registerResult = partnerApi.a(nodeId, new com.google.android.clockwork.companion.partnerapi.d.a() {
                @Override
                public void b(String nodeId, int code) {
                    Logger2.log(DEVICE + "remove failed,error=" + code);
                    sendError(task, ERROR_REMOVE_FAILED);
                }

                @Override
                public void r(String nodeId) {
                    Logger2.log(String.format("%s remove succeed:%s", DEVICE, nodeId));
                    task.setResult(true);
                    sendSuccess(task);
                }
            });
            if (!registerResult) {
                Logger2.log(DEVICE + "remove connect failed");
                sendError(task, ERROR_REMOVE_CONNECT_FAILED);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            Logger2.log(DEVICE + "remove exception:" + DateUtils2.getStackTraceString(e));
            sendError(task, ERROR_REMOTE_EXCEPTION);
        } finally {
            unbindPartnerApi();
        }
    }

    /**
     * Delayed by CONNECT_TIMEOUT_MS * 5 = 15000 ms, which leaves cancelConnectTimeout time to
     * withdraw it.
     */
    private void sendTimeout(DataLayerTask task) {
        Message msg = mainHandler.obtainMessage(MSG_TIMEOUT);
        msg.obj = task;
        mainHandler.sendMessageDelayed(msg, CONNECT_TIMEOUT_MS * 5);
    }

    private void sendSuccess(DataLayerTask task) {
        mainHandler.obtainMessage(MSG_SUCCESS, task).sendToTarget();
    }

    /**
     * Quits the worker looper, so bindAndRun work posted afterwards does not run, and drops every
     * pending callback message, so those callers are not notified.
     */
    public void release() {
        workerHandler.getLooper().quit();
        mainHandler.removeCallbacksAndMessages(null);
        unbindPartnerApi();
    }

    /**
     * Builds a direct task; only types handled by dispatchTask lead to a callback.
     */
    void executeDirect(@TaskType int type, Object data, @NotNull ResultCallback callback) {
        DataLayerTask task = new DataLayerTask.Builder().setDirect(true)
                .setType(type).setData(data).setCallback(callback).build();
        doTask(task);
    }

    void executeDirect(@TaskType int type, @NotNull ResultCallback callback) {
        executeDirect(type, null, callback);
    }

    /**
     * Removes every pending message first, so callbacks and an armed timeout still queued for the
     * old node are dropped instead of delivered.
     */
    public void updateTarget(String nodeId, DeviceConnection transport) {
        mainHandler.removeCallbacksAndMessages(null);
        this.transport = transport;
        this.nodeId = nodeId;
    }

    /**
     * Withdraws only a pending timeout; success and error messages already queued still arrive.
     */
    void cancelConnectTimeout() {
        if (mainHandler != null) {
            Logger2.log(String.format("%s removeConnectTimeOutMsg", DEVICE));
            mainHandler.removeMessages(MSG_TIMEOUT);
        }
    }

    /**
     * Builds a non-direct task; only types handled in bindAndRun lead to a callback.
     */
    void executeAsync(@TaskType int type, Object data, @NotNull ResultCallback callback) {
        DataLayerTask task = new DataLayerTask.Builder().setType(type).setDirect(false)
                .setData(data).setCallback(callback).build();
        doTask(task);
    }

    void executeAsync(@TaskType int type, @NotNull ResultCallback callback) {
        executeAsync(type, null, callback);
    }
}
