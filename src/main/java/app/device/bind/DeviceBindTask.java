/*
 * Runs a device bind through DeviceBinder and turns each integer step it reports into a call on a
 * ConnectResultListener. bind starts the binder. Every step is posted to the main looper, and a
 * step is dropped if the weakly held listener has already been collected. A STEP_BOUND step also
 * reports the device id through onBindToServerSuccess. unbind tears the work down in order: the
 * base class is destroyed, the binder is cancelled, and the device is disconnected unless the
 * caller asks to keep the connection.
 */
package app.device.bind;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.wearos.binder.BaseDeviceBinder;
import com.xiaomi.miot.core.bluetooth.ble.callback.ConnectResultListener;
import normezo.device.sync.DeviceManager;

import java.lang.ref.WeakReference;

public class DeviceBindTask extends BaseDeviceBinder {
    private String deviceId;
    private DeviceBinder binder;
    /**
     * Posts listener calls to the main looper, so the listener runs on the main thread whichever
     * thread delivers a step.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public DeviceBindTask(@NonNull String did, int bindSource, @NonNull String model) {
        super(false);
        this.deviceId = did;
        this.binder = new DeviceBinder(did, bindSource, model);
    }

    @Override
    public void bind(@NonNull final WeakReference<ConnectResultListener> listenerWf) {
        binder.start(step -> {
            // The weak reference is resolved before posting. The posted runnable then holds the
            // listener strongly until it runs.
            ConnectResultListener deviceResultListener = listenerWf.get();
            if (deviceResultListener == null) {
                return;
            }

            mainHandler.post(() -> {
                switch (step) {
                    case DeviceBinder.STEP_ALREADY_BOUND:
                        deviceResultListener.onError(step);
                        break;
                    case DeviceBinder.STEP_CONNECT_TIMEOUT:
                    case DeviceBinder.STEP_DISCONNECTED:
                        deviceResultListener.onConnectFailure(step);
                        break;
                    // The pairing prompt on the device is reported as connect success.
                    // STEP_CONNECTED arrives separately as onVerifySuccess.
                    case DeviceBinder.STEP_KNOCK:
                        deviceResultListener.onConnectSuccess();
                        break;
                    case DeviceBinder.STEP_KNOCK_SUCCESS:
                    case DeviceBinder.STEP_DENIED:
                        deviceResultListener.onVerifyFailure(step);
                        break;
                    case DeviceBinder.STEP_CONNECTED:
                        deviceResultListener.onVerifySuccess();
                        break;
                    case DeviceBinder.STEP_BIND_FAILED:
                        deviceResultListener.onError(step);
                        break;
                    // The listener gets onReady first, and only then is the bound device id passed
                    // to onBindToServerSuccess.
                    case DeviceBinder.STEP_BOUND:
                        deviceResultListener.onReady();
                        onBindToServerSuccess(deviceId);
                        break;
                    case DeviceBinder.STEP_NONE:
                        deviceResultListener.onReady();
                        break;
                }
            });
        });
    }

    /**
     * Cancelling the binder sets its cancelled flag and disposes its current server request. The
     * device connection itself is closed through DeviceManager only when keepConnection is false.
     */
    public void unbind(boolean keepConnection) {
        super.destroy();
        binder.cancel();
        if (!keepConnection) {
            DeviceManager.getInstance().disconnectDevice(deviceId);
        }
    }

    @Override
    public String getTag() {
        // Shares the binder's log prefix, so task and binder log lines can be matched.
        return binder.logTag;
    }
}
