/*
 * bind builds one ConnectResultListener that maps each binder step to a screen callback and hands
 * it to the task through a weak reference; release ends the task through unbind. The screen is
 * also held only weakly, so each step first takes it from its reference and does nothing once the
 * screen is gone.
 */
package platform.library.module.core.device.manager.bind.presenter;

import com.xiaomi.miot.core.bluetooth.ble.callback.BleConnectCallback;
import com.xiaomi.miot.core.bluetooth.ble.callback.ConnectResultListener;

import java.lang.ref.WeakReference;

import app.device.bind.DeviceBindTask;

/**
 * Binds a scanned band through the band binder (DeviceBindTask over DeviceBinder): the server's
 * bind check, the band's connect and auth (the wearer's tap, the server's signature), then the
 * bind on the server and the reloaded device list. The binder's steps reach the bind screen's
 * callback: the tap prompt as connect success, the authenticated link as verify success (a
 * refused tap as verify failure), the server's bind as bind success or failure.
 */
public class BindPresenter {
    private final DeviceBindTask task;
    /** Held here because the binder keeps its listener only weakly. */
    private ConnectResultListener bindSteps;

    public BindPresenter(String model, String did, String mac) {
        // The task is built from the mac and the model, with 0 as its second argument.
        task = new DeviceBindTask(mac, 0, model);
    }

    public void bind(WeakReference<BleConnectCallback> callback) {
        // Each call replaces the field, so only the latest listener stays strongly held.
        bindSteps = new ConnectResultListener() {
            @Override
            public void onConnectPrepare() {
            }

            @Override
            public void onConnectSuccess() {
                BleConnectCallback screen = callback.get();
                if (screen != null) screen.onConnectSuccess();
            }

            @Override
            public void onConnectFailure(int code) {
                BleConnectCallback screen = callback.get();
                if (screen != null) screen.onConnectFailure(code);
            }

            @Override
            public void onDisconnect() {
                BleConnectCallback screen = callback.get();
                if (screen != null) screen.onVerifySuccess();
            }

            @Override
            public void onConnectRetry(int code) {
                BleConnectCallback screen = callback.get();
                if (screen != null) screen.onVerifyFailure(code);
            }

            @Override
            public void onReady() {
                BleConnectCallback screen = callback.get();
                if (screen != null) screen.onBindSuccess();
            }

            @Override
            public void onError(int code) {
                BleConnectCallback screen = callback.get();
                if (screen != null) screen.onBindFailure(code);
            }
        };
        // The task gets a weak reference to the field's listener, which lives as long as this
        // presenter holds it, until the next bind call replaces it.
        task.bind(new WeakReference<>(bindSteps));
    }

    /** An abandoned bind drops the link; a finished one leaves it to the band's device model. */
    public void release(boolean bound) {
        task.unbind(bound);
    }
}
