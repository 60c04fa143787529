/*
 * Waits for a Bluetooth bond with one device to settle, then runs a success or failure action. The
 * constructor registers this object as bond and connection listener with BleBridge. waitBondResult
 * either decides at once from the current bond state, or arms a 10-second timeout and a 1-second
 * re-check and lets bond events, a disconnect, the re-check or the timeout finish the wait. Both
 * outcomes end in reset, which cancels the timers, drops the actions and unregisters the
 * listeners.
 */
package com.xiaomi.wearable.common.device.model.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.wearable.common.util.LogUtils2;

import app.bluetooth.core.BleBridge;
import app.bluetooth.core.BleUtils;
import app.bluetooth.core.BondStateListener;
import app.bluetooth.core.ConnectionStateListener;
import io.reactivex.functions.Action;

public class BondWaiter implements BondStateListener, ConnectionStateListener {

    private Handler handler;
    private String deviceMac;

    private Action successAction;
    private Action failureAction;

    /**
     * Fires once, 10 seconds after a wait begins, unless a result cancels it first.
     */
    private Runnable timeoutRunnable = () -> {
        LogUtils2.logDebug("|DEVICE|", "waitBondResult timeout");
        notifyFailure();
    };
    /**
     * 主动查询一次配对状态
     */
    private Runnable shortCheckRunnable = () -> {
        // Runs once, one second into the wait. If the state is still bonding it does nothing and
        // later events or the timeout decide.
        if (BleUtils.getDeviceBondState(deviceMac) == BluetoothDevice.BOND_BONDED) {
            LogUtils2.logDebug("|DEVICE|", "waitBondResult shortCheck bonded");
            notifySuccess();
        } else if (BleUtils.getDeviceBondState(deviceMac) == BluetoothDevice.BOND_NONE) {
            LogUtils2.logDebug("|DEVICE|", "waitBondResult shortCheck no bond");
            notifyFailure();
        }
    };
    /**
     * Set on a BOND_BONDING event; reset does not clear it.
     */
    public  boolean bondingInProgress;

    public BondWaiter(String deviceMac) {
        this.deviceMac = deviceMac;
        handler = new Handler(Looper.getMainLooper());
        // Registering at construction means events can arrive before waitBondResult has stored any
        // action.
        BleBridge.getInstance().addBondListener(deviceMac, (BondStateListener) this);
        BleBridge.getInstance().addConnectionListener(deviceMac, (ConnectionStateListener) this);
    }

    /**
     * Runs the failure action synchronously, only printing any exception it throws, and calls
     * reset even when there is no action.
     */
    private void notifyFailure() {
        if (failureAction != null) {
            try {
                failureAction.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        reset();
    }

    private void notifySuccess() {
        // The actions are cleared and the timers cancelled before the delay. A failure event in
        // the next 500 ms then finds no action to run, while the captured success action still
        // runs.
        final Action action = successAction;
        successAction = null;
        failureAction = null;
        handler.removeCallbacks(timeoutRunnable);
        handler.removeCallbacks(shortCheckRunnable);
        // The success action runs 500 ms later on the main looper, followed by reset.
        handler.postDelayed(() -> {
            if (action != null) {
                try {
                    action.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            reset();
        }, 500L);
    }

    public void reset() {
        handler.removeCallbacks(timeoutRunnable);
        handler.removeCallbacks(shortCheckRunnable);
        successAction = null;
        failureAction = null;
        // Listener removal is posted to the main looper, so it takes place after this call returns
        // rather than inside it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                BleBridge.getInstance().removeBondListener(deviceMac, (BondStateListener) BondWaiter.this);
                BleBridge.getInstance().removeConnectionListener(deviceMac, (ConnectionStateListener) BondWaiter.this);
            }
        });
    }

    /**
     * If the device is already bonded, only the success action is stored and it runs after 500 ms.
     * With no bond, the failure action runs at once. While bonding, both actions are stored and
     * the two timers are armed.
     */
    public void waitBondResult(Action successAction, Action failureAction) {
        LogUtils2.logDebug("|DEVICE|", "waitBondResult");
        if (BleUtils.getDeviceBondState(deviceMac) == BluetoothDevice.BOND_BONDED) {
            LogUtils2.logInfo("|DEVICE|", "waitBondResult ready");
            this.successAction = successAction;
            notifySuccess();
        } else if (BleUtils.getDeviceBondState(deviceMac) == BluetoothDevice.BOND_NONE) {
            LogUtils2.logInfo("|DEVICE|", "waitBondResult no bond");
            this.failureAction = failureAction;
            notifyFailure();
        } else {
            LogUtils2.logInfo("|DEVICE|", "waitBondResult wait");
            this.successAction = successAction;
            this.failureAction = failureAction;
            handler.postDelayed(timeoutRunnable, 10 * 1000);
            handler.postDelayed(shortCheckRunnable, 1000);
        }
    }

    @Override
    public void onBondStateChanged(String mac, int bondState) {
        if (bondState == BluetoothDevice.BOND_BONDED) {
            LogUtils2.logDebug("|DEVICE|", "waitBondResult receIve bonded");
            notifySuccess();
        } else if (bondState == BluetoothDevice.BOND_NONE) {
            LogUtils2.logDebug("|DEVICE|", "waitBondResult receive no bond");
            notifyFailure();
        }else if (bondState == BluetoothDevice.BOND_BONDING){
            bondingInProgress = true;
        }
    }

    @Override
    public void onConnectionStateChanged(String mac, int disconnectState) {
        if (disconnectState == BluetoothProfile.STATE_DISCONNECTED) {
            LogUtils2.logDebug("|DEVICE|", "waitBondResult recieve disconnected");
            notifyFailure();
        }
    }
}
