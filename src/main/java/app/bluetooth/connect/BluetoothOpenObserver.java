/*
 * Waits for one Bluetooth adapter state change and reports through an Rx emitter whether the
 * adapter is now on. On its callback it unregisters from BleBridge, emits true only for STATE_ON
 * and false for anything else, then completes the stream.
 */
package app.bluetooth.connect;

import android.bluetooth.BluetoothAdapter;

import com.xiaomi.wearable.common.util.LogUtils2;

import io.reactivex.ObservableEmitter;

import app.bluetooth.core.AdapterStateListener;
import app.bluetooth.core.BleBridge;

class BluetoothOpenObserver implements AdapterStateListener {
    final ObservableEmitter emitter;
    final DeviceManager owner;

    BluetoothOpenObserver(DeviceManager deviceManager, ObservableEmitter emitter) {
        owner = deviceManager;
        this.emitter = emitter;
    }

    @Override
    public void onAdapterStateChanged(int state) {
        // Unregistering first stops a later state change from pushing values onto an emitter that
        // has already completed.
        BleBridge.getInstance().removeAdapterListener(this);
        // Any other state than STATE_ON, including a transitional one, emits false.
        boolean isOn = state == BluetoothAdapter.STATE_ON;
        LogUtils2.logInfo("checkAndOpenBluetooth bluetooth opened:" + isOn);
        if (isOn) {
            emitter.onNext(true);
        } else {
            emitter.onNext(false);
        }
        emitter.onComplete();
    }
}
