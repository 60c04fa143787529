package platform.library.module.core.device.manager.bind.presenter;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.hm.health.bt.sdk.DeviceInfoExt;
import com.xiaomi.hm.health.bt.sdk.IDeviceCallback;
import com.xiaomi.hm.health.bt.sdk.NormezoDevice;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.api.model.NormeZoModel;
import com.xiaomi.miot.core.bluetooth.ble.callback.BleConnectCallback;
import com.xiaomi.wearable.app.WearableApplication;

import java.lang.ref.WeakReference;
import java.util.List;

import app.bluetooth.connect.DeviceManager;
import app.bridge.MiioApiHelper;
import app.network.callback.ListCallback;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Binds a scanned band: connects to it through the band SDK with pairing on, waits for the user
 * to confirm on the band (the SDK's auth step), then binds it to the account on the server and
 * reloads the device list. Each step is reported to the bind screen's callback.
 */
public class BindPresenter implements IDeviceCallback {
    private final String model;
    private final String did;
    private final String mac;
    private final NormezoDevice device;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WeakReference<BleConnectCallback> callbackRef;
    private Disposable bindRequest;
    private boolean verified;

    public BindPresenter(String model, String did, String mac) {
        this.model = model;
        this.did = did;
        this.mac = mac;
        device = new NormezoDevice(WearableApplication.getInstance(), mac);
        device.setPair(true);
    }

    public void bind(WeakReference<BleConnectCallback> callback) {
        callbackRef = callback;
        verified = false;
        device.connect(this);
    }

    /**
     * An abandoned bind drops the link; a finished one leaves the band to the device model that
     * the reloaded device list creates.
     */
    public void release(boolean bound) {
        callbackRef = null;
        mainHandler.removeCallbacksAndMessages(null);
        if (bindRequest != null) {
            bindRequest.dispose();
        }
        if (!bound) {
            device.disconnect();
        }
    }

    private BleConnectCallback callback() {
        return callbackRef == null ? null : callbackRef.get();
    }

    @Override
    public void onConnectionStateChange(int step, int state) {
        mainHandler.post(() -> {
            BleConnectCallback cb = callback();
            if (cb == null) {
                return;
            }
            if (step == NormezoDevice.CONNECT) {
                if (state == NormezoDevice.CONNECTED) {
                    cb.onConnectSuccess();
                } else if (!verified && (state == NormezoDevice.CONNECTING_TIMEOUT || state == NormezoDevice.DISCONNECTED)) {
                    cb.onConnectFailure(state);
                }
            } else if (step == NormezoDevice.AUTH) {
                if (state == NormezoDevice.SUCCESS) {
                    verified = true;
                    cb.onVerifySuccess();
                    bindToServer();
                } else if (state == NormezoDevice.DENY || state == NormezoDevice.FAILED) {
                    cb.onVerifyFailure(state);
                }
            }
        });
    }

    private void bindToServer() {
        DeviceInfoExt info = device.getDeviceInfo();
        if (info == null) {
            info = new DeviceInfoExt();
        }
        NormeZoModel.BindRequest request = NormeZoModel.BindRequest.create(info.sn, model, mac,
                info.deviceId != null ? info.deviceId : did, 0, info.deviceType, info.deviceSource, info.authKey,
                info.firmwareVersion, info.softwareVersion, info.systemVersion, info.systemModel, info.hardwareVersion);
        bindRequest = MiioApiHelper.bindNormeZo(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    BleConnectCallback cb = callback();
                    boolean bound = result != null && result.isSuccess() && result.result != null && result.result.bind_code == 0;
                    if (bound) {
                        DeviceManager.getInstance().requestDevices(new ListCallback<DeviceModel.Device>() {
                            @Override
                            public void onSuccess(List<DeviceModel.Device> devices) {
                            }
                        });
                    }
                    if (cb != null) {
                        if (bound) {
                            cb.onBindSuccess();
                        } else {
                            cb.onBindFailure(result != null && result.result != null ? result.result.bind_code : -1);
                        }
                    }
                }, e -> {
                    BleConnectCallback cb = callback();
                    if (cb != null) {
                        cb.onBindFailure(-1);
                    }
                });
    }

    @Override
    public void onStepChanged(int step) {
    }

    @Override
    public String onGetSignData(String keyHandle, String secLoginChallenge) {
        return null;
    }
}
