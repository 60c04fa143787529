/*
 * Binds a watch reached through a DeviceConnection to the user's account in steps: optionally ask
 * the watch whether it is bound, fetch a bind key from the server, send that key to the watch for
 * its device details, register the device on the server with a newly generated key, then send the
 * user id and that key back to the watch. Each step starts the next one from its callback. Every
 * outcome ends the chain with a single STATE_ code passed to the BindCallback stored by start,
 * which must be called before any step runs. cancel stops a pending server request and makes later
 * watch replies be ignored.
 */
package wear.binding;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.xiaomi.common.util.ByteUtils;
import com.xiaomi.miot.ble.security.BLECipher;
import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.miot.core.api.model.DeviceModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import app.core.log.Logger2;
import app.bridge.MiioApiHelper;
import app.wear.transport.DataLayerTransport;
import app.wear.transport.DeviceConnection;
import app.wear.transport.Response;
import app.stat.StatClient;
import proto.payload.Messages;
import proto.payload.Messages.Envelope;
import proto.payload.Messages.Measure;
import proto.payload.Messages.Record;
import proto.payload.Messages.Summary;
import proto.payload.PayloadProto.Payload;

public class DeviceBinder {

    private final String TAG = "|DEVICE|BINDER|";

    /**
     * Result codes for BindCallback.onResult; queryBindStatus also uses STATE_SUCCESS to report a
     * reachable watch whose flag is false.
     */
    public static final int STATE_SUCCESS = 0;
    public static final int STATE_NOT_BOUND = 1;
    public static final int STATE_BOUND = 2;
    public static final int STATE_BIND_KEY_FAILED = 3;
    public static final int STATE_BIND_INFO_FAILED = 4;
    public static final int STATE_BIND_FAILED = 5;
    public static final int STATE_RESULT_FAILED = 6;

    private final String userId;
    private final DeviceConnection apiClient;

    private Disposable bindDisposable;
    private BindCallback callback;

    /**
     * Volatile, so a cancel from another thread is seen by the reply callbacks; start never clears
     * it, so after cancel all watch replies in later runs are ignored.
     */
    private volatile boolean cancelled;

    public DeviceBinder(String userId, @NonNull DeviceConnection apiClient) {
        // Rejects null or empty ids, because the id is sent to the watch in sendBindResult.
        if (TextUtils.isEmpty(userId)) {
            throw new IllegalArgumentException("user id must not be null to bind");
        }
        this.userId = userId;
        this.apiClient = apiClient;
    }

    private void checkBindStatus() {
        Payload req = new Payload();
        // kind 1 with count 0 is the same request that queryBindStatus sends; getBindInfo and
        // sendBindResult use counts 1 and 2.
        req.kind = 1;
        req.count = 0;
        Logger2.c(TAG + "checkBindStatus");
        apiClient.sendPacket(req, true, new DeviceConnection.ResultCallback() {
            @Override
            public void onResult(Response result) {
                if (cancelled) {
                    return;
                }
                if (result.isOk()) {
                    // A false flag continues the flow to getBindKey; true ends it with
                    // STATE_BOUND.
                    if (!result.getPacket().getValueTypeThree().getFlag()) {
                        getBindKey();
                    } else {
                        callback.onResult(STATE_BOUND);
                    }
                } else {
                    // A failed reply ends the flow with STATE_NOT_BOUND rather than a failure
                    // code.
                    callback.onResult(STATE_NOT_BOUND);
                }
            }
        });
    }

    private void getBindKey() {
        Logger2.c(TAG + "getBindKey");
        // The disposable is kept so that cancel can dispose this request.
        bindDisposable = MiioApiHelper.getBindKey().subscribe(new Consumer<CommonResult<DeviceModel.GetBindKey>>() {
            @Override
            public void accept(CommonResult<DeviceModel.GetBindKey> getBindKeyCommonResult) throws Exception {
                // Needs both a success result and a non-empty key; a bad result and a stream error
                // both end with STATE_BIND_KEY_FAILED.
                if (getBindKeyCommonResult.isSuccess()
                        && !TextUtils.isEmpty(getBindKeyCommonResult.result.bindKey)) {
                    getBindInfo(getBindKeyCommonResult.result.bindKey);
                } else {
                    callback.onResult(STATE_BIND_KEY_FAILED);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                callback.onResult(STATE_BIND_KEY_FAILED);
            }
        });
    }

    private void getBindInfo(String bindKey) {
        Payload req = new Payload();
        req.kind = 1;
        req.count = 1;
        Envelope data = new Envelope();
        data.setText(bindKey);
        req.setValueTypeThree(data);
        Logger2.c(TAG + "getBindInfo start");
        apiClient.sendPacket(req, true, new DeviceConnection.ResultCallback() {
            @Override
            public void onResult(Response result) {
                if (cancelled) {
                    return;
                }
                if (result.isOk()) {
                    // Checked in this order: a Summary moves on to bindToServer, otherwise number
                    // 1 means already bound, and anything else fails.
                    if (result.getPacket().getValueTypeThree().getObjectB() != null) {
                        bindToServer(result.getPacket().getValueTypeThree().getObjectB());
                    } else if (result.getPacket().getValueTypeThree().getNumber() == 1) {
                        callback.onResult(STATE_BOUND);
                    } else {
                        callback.onResult(STATE_BIND_INFO_FAILED);
                    }
                } else {
                    callback.onResult(STATE_BIND_INFO_FAILED);
                }
            }
        });
    }

    private void bindToServer(Summary summary) {
        String deviceInfo = summary.name;
        String did = summary.label;
        String model = summary.type;
        String tokenStatus = summary.status;
        String bindKey = summary.code;
        // A key generated for this attempt; its hex form is sent to the server here and to the
        // watch in sendBindResult, so both get the same value.
        final String hexKey = ByteUtils.bytesToHex(BLECipher.generateKey());
        String name = summary.tag;
        DeviceConnection dc = apiClient;
        // Only a DataLayerTransport exposes a remote node id; other connections bind with a null
        // node id.
        String nodeId = dc instanceof DataLayerTransport ? ((DataLayerTransport) dc).getRemoteNodeId() : null;
        Logger2.c(TAG + "bindToServer");
        bindDisposable = MiioApiHelper.bindDevice2(deviceInfo, did, model,
                tokenStatus, bindKey, hexKey, name, nodeId)
                .subscribe(new Consumer<CommonResult<DeviceModel.BindOrUnbindRet>>() {
                    @Override
                    public void accept(CommonResult<DeviceModel.BindOrUnbindRet> ret) throws Exception {
                        // Both the outer CommonResult and the BindOrUnbindRet it carries must
                        // report success.
                        if (ret.isSuccess() && ret.result.isSuccess()) {
                            sendBindResult(userId, hexKey);
                            // The bind is logged right after the result request is sent, before
                            // the watch replies.
                            StatClient.trackLog("device", "bind", String.format("{\"uid\":\"%s\",\"did\":\"%s\",\"model\":\"%s\"}", userId, did, model));
                        } else {
                            callback.onResult(STATE_BIND_FAILED);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onResult(STATE_BIND_FAILED);
                    }
                });
    }

    private void sendBindResult(String uid, String hexKey) {
        Payload req = new Payload();
        req.kind = 1;
        req.count = 2;
        Measure measure = new Messages.Measure();
        measure.kind = 0;
        // Carries the phone's Android SDK level along with the user id and key.
        measure.amount = Build.VERSION.SDK_INT;
        Record record = new Messages.Record();
        record.name = uid;
        record.label = hexKey;
        record.detail = measure;
        Envelope data = new Envelope();
        data.setObjectC(record);
        req.setValueTypeThree(data);
        Logger2.c(TAG + "sendBindResult");
        // Sent with false as the second argument, unlike the earlier requests, yet the reply still
        // decides between STATE_SUCCESS and STATE_RESULT_FAILED.
        apiClient.sendPacket(req, false, new DeviceConnection.ResultCallback() {
            @Override
            public void onResult(Response result) {
                if (cancelled) {
                    return;
                }
                callback.onResult(result.isOk() ? STATE_SUCCESS : STATE_RESULT_FAILED);
            }
        });
    }

    public void cancel() {
        cancelled = true;
        // Disposing a pending server request means its consumers never run, so the callback is not
        // called; watch replies still arriving are dropped by the cancelled checks.
        if (bindDisposable != null && !bindDisposable.isDisposed()) {
            bindDisposable.dispose();
            bindDisposable = null;
        }
    }

    /**
     * With checkStatus false the watch status query is skipped and the flow starts at getBindKey.
     */
    public void start(@NonNull BindCallback callback, boolean checkStatus) {
        this.callback = callback;
        if (checkStatus) {
            checkBindStatus();
        } else {
            getBindKey();
        }
    }

    public void bind(@NonNull BindCallback callback) {
        start(callback, true);
    }

    /**
     * A standalone status query with its own callback: it does not change the stored callback or
     * continue the bind flow, and it reports STATE_BOUND, STATE_SUCCESS or STATE_NOT_BOUND.
     */
    public void queryBindStatus(final BindCallback callback) {
        Payload req = new Payload();
        req.kind = 1;
        req.count = 0;
        apiClient.sendPacket(req, true, new DeviceConnection.ResultCallback() {
            @Override
            public void onResult(Response result) {
                if (cancelled) {
                    return;
                }
                if (result.isOk()) {
                    boolean hasBind = result.getPacket().getValueTypeThree().getFlag();
                    callback.onResult(hasBind ? STATE_BOUND : STATE_SUCCESS);
                } else {
                    callback.onResult(STATE_NOT_BOUND);
                }
            }
        });
    }

    /**
     * Each run that is not cancelled calls onResult once, with one of the STATE_ codes.
     */
    public interface BindCallback {
        void onResult(int code);
    }

}
