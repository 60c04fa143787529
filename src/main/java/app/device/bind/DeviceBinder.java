/*
 * Binds a device in three stages and reports progress as STEP_* integers through BindCallback.
 * start first asks the server whether the device is already bound. A confirmed bound state ends
 * with STEP_ALREADY_BOUND; any other outcome moves on to the bluetooth bind through DeviceManager.
 * That callback maps connection and auth states to steps, answers sign requests with a blocking
 * server call, and starts bindToServer once the device connects. The cancelled flag and the
 * current subscription in bindDisposable are shared across these stages, and cancel sets or
 * disposes them.
 */
package app.device.bind;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.bridge.MiioApiHelper;
import app.core.base.util.crypto.CryptoUtils;
import app.core.log.Logger2;
import app.prefs.UserInfoManager;
import app.stat.StatClient;
import com.xiaomi.hm.health.bt.sdk.DeviceInfoExt;
import com.xiaomi.hm.health.bt.sdk.NormezoDevice;
import com.xiaomi.hm.health.bt.sdk.IDeviceCallback;
import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.miot.core.api.model.NormeZoModel;
import com.xiaomi.wearable.common.util.DateUtils2;
import normezo.device.sync.DeviceManager;

public class DeviceBinder {


    public static final int STEP_NONE = 0;

    public static final int STEP_START = 1;

    public static final int STEP_ALREADY_BOUND = 2; // 已绑定

    public static final int STEP_CONNECT_TIMEOUT = 3; // 连接超时

    public static final int STEP_DISCONNECTED = 4; // 连接断开

    public static final int STEP_KNOCK = 5; // 敲击设备弹出配对框

    public static final int STEP_KNOCK_SUCCESS = 6;

    public static final int STEP_DENIED = 7; // 敲击设备失败，拒绝配对

    public static final int STEP_CONNECTED = 8; // 连接成功

    public static final int STEP_BOUND = 9; // 绑定(成功)

    public static final int STEP_BIND_FAILED = 10; // 绑定服务器失败

    public static final int STEP_UNUSED = 11;


    /**
     * Holds the latest server subscription. checkBindState stores it first and bindToServer
     * overwrites it, so cancel disposes whichever request is current.
     */
    private io.reactivex.disposables.Disposable bindDisposable;
    public final String logTag = "|HUAMI|BINDER|";

    private String model;
    private String deviceId;
    private int bindSource;

    /**
     * Set only by cancel. It is checked before and after the sign request and before the server
     * bind, but the bluetooth callbacks still report steps after it is set.
     */
    private boolean cancelled = false;

    DeviceBinder(@NonNull String did, int bindSource, @NonNull String model) {
        this.deviceId = did;
        this.model = model;
        this.bindSource = bindSource;
    }

    /**
     * Blocks the calling thread with blockingFirst until the sign request answers. It returns null
     * if cancelled before or after the request, if the request throws, or if the result is
     * unsuccessful or has no payload. The device id is turned into bytes with macToBytes and
     * encoded before it is sent.
     */
    private String requestServerSign(final String sha256Base64, final String publicKeyHash) {
        if (cancelled) {
            return null;
        }
        final String[] serverSign = new String[1];
        CommonResult<NormeZoModel.SignResult> result;
        try {
            result = MiioApiHelper.signNormeZo(CryptoUtils.encodeToString(DateUtils2.macToBytes(deviceId)), sha256Base64, publicKeyHash, 0).blockingFirst();
        } catch (Exception e) {
            Logger2.info(logTag + "requestServerSign exception:" + DateUtils2.getStackTraceString(e));
            return null;
        }
        // Re-checked because cancel can run while this thread is blocked, and in that case the
        // answer is discarded.
        if (cancelled) {
            return null;
        }
        if (result.isSuccess() && result.result != null) {
            serverSign[0] = result.result.server_sign;
        }
        // Logs the sign even when it is null.
        Logger2.debug(logTag + serverSign[0]);
        return serverSign[0];
    }

    private void bindDevice(final BindCallback callback) {
        Logger2.info(logTag + "start bindDevice");
        // onStepChanged is ignored. All steps come from onConnectionStateChange.
        DeviceManager.getInstance().bindDevice(deviceId, new IDeviceCallback() {
            @Override
            public void onStepChanged(int step) {
            }

            @Override
            public void onConnectionStateChange(int status, int state) {
                Logger2.info(logTag + deviceId + " status=" + status + " state=" + state);
                // Only the CONNECT and AUTH statuses are mapped. KNOCK_SUCCESS and auth SUCCESS
                // report no step, and other states pass silently.
                if (status == NormezoDevice.CONNECT) {
                    if (state == NormezoDevice.CONNECTING_TIMEOUT) {    //连接超时
                        callback.onBindStep(STEP_CONNECT_TIMEOUT);
                    } else if (state == NormezoDevice.DISCONNECTED) {   //断开连接
                        callback.onBindStep(STEP_DISCONNECTED);
                    } else if (state == NormezoDevice.CONNECTED) {   //连接成功
                        // STEP_CONNECTED is reported before the server bind starts. After cancel,
                        // the step is still reported but the server bind is skipped.
                        callback.onBindStep(STEP_CONNECTED);
                        if (!cancelled) {
                            bindToServer(callback);
                        }
                    }
                } else if (status == NormezoDevice.AUTH) {
                    if (state == NormezoDevice.KNOCK) {  //敲击弹出配对框
                        callback.onBindStep(STEP_KNOCK);
                    } else if (state == NormezoDevice.KNOCK_SUCCESS) {  //敲击完成
                    } else if (state == NormezoDevice.DENY) {   //敲击失败
                        callback.onBindStep(STEP_DENIED);
                    } else if (state == NormezoDevice.SUCCESS) {    //鉴权成功
                    }
                }
            }

            @Override
            public String onGetSignData(String sha256Base64, String publicKeyHash) {
                Logger2.info(logTag + "onGetSignData sha256Base64:" + sha256Base64 + ",publicKeyHashString:" + publicKeyHash);
                // Empty input returns null without any server call.
                if (TextUtils.isEmpty(sha256Base64) || TextUtils.isEmpty(publicKeyHash)) {
                    return null;
                }
                if (cancelled) {
                    return null;
                }
                return requestServerSign(sha256Base64, publicKeyHash);
            }
        });
    }

    /**
     * Registers the connected device with the server. Missing device info is reported as
     * STEP_DISCONNECTED, since there is nothing to send.
     */
    private void bindToServer(final BindCallback callback) {
        Logger2.debug(logTag + "bindDeviceToServer start");
        DeviceInfoExt deviceInfo = DeviceManager.getInstance().getDeviceInfo(deviceId);
        if (deviceInfo == null) {
            Logger2.info(logTag + "bindDeviceToServer deviceInfo == null");
            callback.onBindStep(STEP_DISCONNECTED);
            return;
        }
        // This id is used only in the stat log line below.
        final String did = "normezo." + deviceInfo.getSn();
        String uid = UserInfoManager.getInstance().getUserId();
        NormeZoModel.BindRequest request = NormeZoModel.BindRequest.create(
                deviceInfo.getSn(),
                model,
                deviceId,
                deviceInfo.getDeviceId(),
                bindSource,
                deviceInfo.getDeviceType(),
                deviceInfo.getDeviceSource(),
                deviceInfo.getAuthKey(),
                deviceInfo.getFirmwareVersion(),
                deviceInfo.getSoftwareVersion(),
                deviceInfo.getSystemVersion(),
                deviceInfo.getSystemModel(),
                deviceInfo.getHardwareVersion());
        Logger2.debug(logTag + request.toString());
        bindDisposable = MiioApiHelper.bindNormeZo(request)
                .subscribe(bindResultCommonResult -> {
                    // A null result reports no step at all, so the callback hears nothing for that
                    // request.
                    if (bindResultCommonResult == null) {
                        return;
                    }
                    if (bindResultCommonResult.isSuccess()) {
                        NormeZoModel.BindResult result = bindResultCommonResult.result;
                        if (result == null) {
                            callback.onBindStep(STEP_BIND_FAILED);
                            Logger2.info(logTag + "bindDeviceToServer result==null");
                        } else if (result.bind_code == 1) {
                            callback.onBindStep(STEP_BOUND);
                            StatClient.trackLog("device", "bind", String.format("{\"uid\":\"%s\",\"did\":\"%s\",\"model\":\"%s\"}", uid, did, model));
                            Logger2.info(logTag + "bindDeviceToServer success");
                        } else {
                            callback.onBindStep(STEP_BIND_FAILED);
                            Logger2.info(logTag + "bindDeviceToServer code=" + bindResultCommonResult.result.bind_code);
                        }
                    } else {
                        callback.onBindStep(STEP_BIND_FAILED);
                        Logger2.info(logTag + "bindDeviceToServer bindResultCommonResult==null");
                    }
                }, e -> {
                    callback.onBindStep(STEP_BIND_FAILED);
                    Logger2.info(logTag + "bindDeviceToServer exception:" + DateUtils2.getStackTraceString(e));
                });
    }

    /**
     * Only a successful answer with isBind true stops the flow. An unsuccessful answer or an error
     * still goes on to bindDevice, so a failed check does not block binding.
     */
    private void checkBindState(final BindCallback callback) {
        bindDisposable = MiioApiHelper.checkNormeZoBind(deviceId, model)
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        if (!result.result.isBind) {
                            bindDevice(callback);
                        } else {
                            callback.onBindStep(STEP_ALREADY_BOUND);
                            Logger2.info(logTag + "check bind have bind");
                        }
                    } else {
                        bindDevice(callback);
                        Logger2.info(logTag + "check bind errorCode:" + result.code);
                    }
                }, e -> {
                    bindDevice(callback);
                    Logger2.info(logTag + " check bind:" + DateUtils2.getStackTraceString(e));
                });
    }

    /**
     * The flag is set before disposing, so a sign request already in flight sees it when it
     * returns.
     */
    public void cancel() {
        cancelled = true;
        DateUtils2.disposeQuietly(bindDisposable);
    }

    /**
     * Entry point called by DeviceBindTask.bind. Steps are delivered on whatever thread the server
     * or bluetooth layer calls back on.
     */
    void start(@NonNull final BindCallback callback) {
        checkBindState(callback);
    }

    public interface BindCallback {
        void onBindStep(int step);
    }
}
