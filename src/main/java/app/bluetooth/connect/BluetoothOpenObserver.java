package app.bluetooth.connect;

import com.xiaomi.wearable.common.util.LogUtils2;

import io.reactivex.ObservableEmitter;

import app.bluetooth.core.AdapterStateListener;
import app.bluetooth.core.BleBridge;

class BluetoothOpenObserver implements AdapterStateListener {
    final ObservableEmitter emitter;
    final DeviceManager owner;

    BluetoothOpenObserver(DeviceManager deviceManager, ObservableEmitter b0Var) {
        owner = deviceManager;
        emitter = b0Var;
    }

    @Override
    public void onAdapterStateChanged(int state) {
        // Removing the listener first lets this observer emit only once.
        BleBridge.getInstance().removeAdapterListener(this);
        // 12 is BluetoothAdapter.STATE_ON. Any other state, including a transitional one, emits
        // false.
        boolean isOn = state == 12;
        LogUtils2.logInfo("checkAndOpenBluetooth bluetooth opened:" + isOn);
        if (isOn) {
            emitter.onNext(true);
        } else {
            emitter.onNext(false);
        }
        // Exactly one value is sent, then the stream completes.
        emitter.onComplete();
    }
}
