/*
 * Band device adding heart-rate and step support to BaseBleDevice. Each connection creates a new
 * HeartRateController over the profile, pushes any current step reading and posts a step callback,
 * and a new connection attempt resets the existing controller. The measurement and session methods
 * check isConnected first, so while disconnected they return false or report failure without
 * calling the controller.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.HashMap;

public class MiliBleDevice extends BaseBleDevice implements HeartRateSupport, StepDataSupport {
    static {
        new HashMap<Integer, DeviceSource>() {
            {
                putAll(DeviceSource.MODEL_BY_KEY);
            }
        };
    }
    public HeartRateController bleSession;
    public MediaHandler mediaHandler;
    public StepCallback<Object> dataQueue;

    public MiliBleDevice(Context context, BluetoothDevice device) {
        super(context, new BaseBleDevice.DeviceSpec(device, false));
        this.bleSession = null;
        this.mediaHandler = null;
        this.dataQueue = null;
    }

    public MiliBleDevice(Context context, String address) {
        // Resolves the address to a BluetoothDevice through ByteUtils2, then delegates.
        this(context, ByteUtils2.getBluetoothDevice(address));
    }

    @Override
    public void onDeviceConnected() throws InterruptedException {
        // A fresh controller per connection, bound to the current profile; the previous one is
        // dropped.
        this.bleSession = new HeartRateController(profile);
        super.onDeviceConnected();
        RealtimeStep profileStepData = getProfileStepData();
        Logger2.log("HMBaseBleDevice", "connected step:" + profileStepData);
        // A null reading is only logged, not forwarded to onStepChanged.
        if (profileStepData != null) {
            onStepChanged(profileStepData);
        }
        postStepCallback(39, 49, new StepCallback());
    }

    @Override
    public void onDeviceConnecting() {
        super.onDeviceConnecting();
        // Null until the first connection completes, so the reset is skipped before then.
        if (this.bleSession != null) {
            this.bleSession.reset();
        }
    }

    public void stopSession() {
        if (!isConnected()) {
            return;
        }
        this.bleSession.stopRealtimeMeasureLater();
    }

    public void openSession(HeartRateController.HeartRateListener heartRateListener) {
        if (!isConnected()) {
            // Reports failure to the listener at once instead of registering it.
            heartRateListener.onOpen(false);
        } else {
            this.bleSession.setRealtimeListener(heartRateListener);
        }
    }

    public boolean sendCommand(boolean open, int interval) {
        return isConnected() && this.bleSession.startManualMeasureWithInterval(open, interval);
    }

    public boolean sendRequest(boolean open, int interval) {
        return isConnected() && this.bleSession.startMeasureWithInterval(open, interval);
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.MILI;
    }

    public boolean startManualMeasure(boolean open) {
        return isConnected() && this.bleSession.startManualMeasure(open);
    }
}
