/*
 * Runs a device login over one GATT link: connect opens the link through BleBridge and, once it is
 * up, hands control to the subclass's startHandshake. Subclasses register a data listener on
 * SERVICE_UUID_1, enable that notification, write protocol frames and arm timeouts on the
 * main-thread handler, then call start to read SERVICE_UUID_4, publish the session key and tear
 * down every listener and notification. Every failed step reaches the connect listener as an
 * onConnectRetry code, and cancel stops the flow: subclass callbacks check isCancelled and pending
 * timeouts are dropped.
 */
package com.xiaomi.miot.core.bluetooth.ble.handshake;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.bluetooth.core.BleBridge;
import app.log2.BleConstants;

import com.xiaomi.miot.ble.security.BLECipher;
import com.xiaomi.miot.core.bluetooth.ble.callback.ConnectListener;
import com.xiaomi.miot.core.bluetooth.ble.response.BleCallback;

import java.util.UUID;

public abstract class BaseAuthenticator implements Authenticator {
    /**
     * Key of this login session: the constructor's key, which may be null, until a subclass
     * replaces it; start stores this value in BLECipher for the MAC.
     */
    byte[] sessionKey;
    ConnectListener connectListener;
    final int deviceType;
    final String macAddress;

    /**
     * Set only when enabling a notification succeeded, so teardown unsubscribes just the
     * characteristics that were enabled, and at most once each.
     */
    private boolean mainNotifyEnabled = false;
    private boolean auxNotifyEnabled = false;

    private BleCallback<byte[]> responseCallback;
    private BleCallback<byte[]> writeCallback;
    private AuthCallback authCallback;
    /**
     * Volatile so that a cancel is visible to every thread that later reads it through
     * isCancelled.
     */
    private volatile boolean cancelled = false;

    /**
     * Main-looper handler: subclasses arm their timeouts on it, test hasMessages to know which
     * reply they are waiting for, and receive the expiry in onMessage on the main thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onMessage(msg);
        }
    };

    public BaseAuthenticator(int deviceType, String macAddress, byte[] key) {
        this.deviceType = deviceType;
        this.macAddress = macAddress;
        this.sessionKey = key;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void connect(ConnectListener listener) {
        // Stored before connecting because every later failure path calls it without a null check,
        // so the listener must be non-null.
        this.connectListener = listener;
        BleBridge.getInstance().connect(macAddress, new BleCallback<BluetoothGatt>() {
            @Override
            public void onResponse(BluetoothGatt data) {
                if (authCallback != null) {
                    authCallback.onConnected(data);
                }
                // Order matters: the auth callback sees the GATT first, then the listener hears of
                // success, and only then does the subclass start writing handshake frames.
                connectListener.onConnectSuccess();
                //连接成功后启动握手
                startHandshake();
            }

            @Override
            public void onFailure(int code) {
                // A failed link is reported as a connect failure, not a retry; no handshake step
                // has run yet.
                connectListener.onConnectFailure(code);
            }
        });
    }

    @Override
    public void setAuthCallback(AuthCallback callback) {
        this.authCallback = callback;
    }

    /**
     * 子类初次发起handshake的方法
     */
    protected abstract void startHandshake();

    protected abstract void onMessage(Message msg);

    /**
     * 开启SERVICE_UUID_1的通知
     * @param callback 开启结果回调
     */
    final void enableMainNotify(final BleCallback<Void> callback) {
        BleBridge.getInstance().enableNotification(macAddress, BleConstants.MI_SERVICE_UUID, BleConstants.SERVICE_UUID_1,
                new BleCallback<Void>() {
                    @Override
                    public void onResponse(Void data) {
                        mainNotifyEnabled = true;
                        if (callback != null) {
                            callback.onResponse(data);
                        }
                    }

                    @Override
                    public void onFailure(int code) {
                        // Subclasses register their response listener before enabling this
                        // notification, so a failed enable also removes that listener.
                        clearResponseCallback();
                        if (callback != null) {
                            callback.onFailure(code);
                        }
                    }
                });
    }

    /**
     * 开启SERVICE_UUID_16的通知
     * @param callback 开启结果回调
     */
    final void enableAuxNotify(final BleCallback<Void> callback) {
        BleBridge.getInstance().enableNotification(macAddress, BleConstants.MI_SERVICE_UUID, BleConstants.SERVICE_UUID_16,
                new BleCallback<Void>() {
                    @Override
                    public void onResponse(Void data) {
                        auxNotifyEnabled = true;
                        if (callback != null) {
                            callback.onResponse(data);
                        }
                    }

                    @Override
                    public void onFailure(int code) {
                        // Mirrors the main case for SERVICE_UUID_16: a failed enable removes the
                        // write listener.
                        clearWriteCallback();
                        if (callback != null) {
                            callback.onFailure(code);
                        }
                    }
                });
    }

    /**
     * 注册SERVICE_UUID_1的数据回调
     * @param callback 收到数据时的处理回调
     * @return 注册是否成功
     */
    final boolean registerResponseNotify(BleCallback<byte[]> callback) {
        // The bridge's enableNotifications result gates registration; if it is false, nothing
        // changes and false is returned.
        if (BleBridge.getInstance().enableNotifications(macAddress, BleConstants.MI_SERVICE_UUID, BleConstants.SERVICE_UUID_1)) {
            // Any earlier response listener is handed back first, so at most one is held; this
            // happens even when the add below then fails, leaving none registered.
            clearResponseCallback();
            if (BleBridge.getInstance().addNotificationListener(macAddress, BleConstants.MI_SERVICE_UUID, BleConstants.SERVICE_UUID_1, callback)) {
                // Kept only after a successful add, so clearResponseCallback never touches a
                // listener the bridge refused.
                responseCallback = callback;
                return true;
            }
        }
        return false;
    }

    /**
     * 注册SERVICE_UUID_16的数据回调
     * @param callback 收到数据时的处理回调
     * @return 注册是否成功
     */
    final boolean registerWriteNotify(BleCallback<byte[]> callback) {
        if (BleBridge.getInstance().enableNotifications(macAddress, BleConstants.MI_SERVICE_UUID, BleConstants.SERVICE_UUID_16)) {
            clearWriteCallback();
            if (BleBridge.getInstance().addNotificationListener(macAddress, BleConstants.MI_SERVICE_UUID, BleConstants.SERVICE_UUID_16, callback)) {
                writeCallback = callback;
                return true;
            }
        }
        return false;
    }

    /**
     * 注销所有注册的回调和通知
     */
    private void unregisterAll() {
        // Listeners first, then notifications; each helper checks its own field or flag, so a
        // second call (start, then cancel) does nothing.
        clearResponseCallback();
        clearWriteCallback();
        disableMainNotify();
        disableAuxNotify();
    }
    /**
     * 关闭SERVICE_UUID_1的通知
     */
    private void disableMainNotify() {
        if (mainNotifyEnabled) {
            // The flag is cleared before the asynchronous unsubscribe, so a repeated call sends
            // nothing; the unsubscribe result is ignored.
            mainNotifyEnabled = false;
            BleBridge.getInstance().unsubscribeCharacteristic(macAddress, BleConstants.MI_SERVICE_UUID, BleConstants.SERVICE_UUID_1, new BleCallback<Void>() {
                @Override
                public void onResponse(Void data) {
                }

                @Override
                public void onFailure(int code) {
                }
            });
        }
    }

    /**
     * 关闭SERVICE_UUID_16的通知
     */
    private void disableAuxNotify() {
        if (auxNotifyEnabled) {
            auxNotifyEnabled = false;
            BleBridge.getInstance().unsubscribeCharacteristic(macAddress, BleConstants.MI_SERVICE_UUID, BleConstants.SERVICE_UUID_16, new BleCallback<Void>() {
                @Override
                public void onResponse(Void data) {
                }

                @Override
                public void onFailure(int code) {
                }
            });
        }
    }
    /**
     * 移除SERVICE_UUID_1的数据回调
     */
    private void clearResponseCallback() {
        // The stored listener is passed to the bridge's writeDescriptor and forgotten; with none
        // stored this is a no-op.
        if (responseCallback != null) {
            BleBridge.getInstance().writeDescriptor(macAddress, BleConstants.MI_SERVICE_UUID, BleConstants.SERVICE_UUID_1, responseCallback);
            responseCallback = null;
        }
    }

    /**
     * 移除SERVICE_UUID_16的数据回调
     */
    private void clearWriteCallback() {
        if (writeCallback != null) {
            BleBridge.getInstance().writeDescriptor(macAddress, BleConstants.MI_SERVICE_UUID, BleConstants.SERVICE_UUID_16, writeCallback);
            writeCallback = null;
        }
    }

    /**
     * Handshake后的处理
     */
    final void start() {
        // Reading SERVICE_UUID_4 is the last step: only a successful read publishes the session
        // key.
        readCharacteristic(BleConstants.MI_SERVICE_UUID, BleConstants.SERVICE_UUID_4, new BleCallback<byte[]>() {
            @Override
            public void onResponse(byte[] data) {
                // Stored per MAC so BleChannel.getSessionKey can find it for later encrypted
                // traffic.
                BLECipher.putSessionKey(macAddress, sessionKey);
                if (authCallback != null) {
                    authCallback.onData(sessionKey);
                }
            }

            @Override
            public void onFailure(int code) {
                // A failed final read is retry code -7, after the -1 to -6 used by the subclasses.
                connectListener.onConnectRetry(-7);
            }
        });
        // Runs as soon as the read is issued, not when it completes, so the handshake listeners
        // and notifications are gone whatever the read's outcome.
        unregisterAll();
    }

    /**
     * 读蓝牙协议的ReadCharacteristic
     * @param serviceUuid service for operation
     * @param characteristicUuid characteristic for operation
     * @param callback response/failure callback
     */
    final void readCharacteristic(UUID serviceUuid, UUID characteristicUuid, BleCallback<byte[]> callback) {
        BleBridge.getInstance().readCharacteristic(macAddress, serviceUuid, characteristicUuid, callback);
    }

    /**
     * 写蓝牙二进制数据
     * @param serviceUuid service for operation
     * @param characteristicUuid characteristic for operation
     * @param bytes 写入的二进制数据
     * @param callback response/failure callback
     */
    final void writeCharacteristic(UUID serviceUuid, UUID characteristicUuid, byte[] bytes, BleCallback<Void> callback) {
        BleBridge.getInstance().writeCharacteristic(macAddress, serviceUuid, characteristicUuid, bytes, callback);
    }

    @Override
    public void cancel() {
        // The flag makes cancel run once; it is set before the teardown so callbacks arriving
        // meanwhile already see it and return.
        if (!cancelled) {
            cancelled = true;
            unregisterAll();
            // Drops any pending timeout so onMessage will not report a retry after cancel.
            handler.removeCallbacksAndMessages(null);
            // Closes the device link; the close result is ignored.
            BleBridge.getInstance().close(macAddress, new BleCallback<Void>() {
                @Override
                public void onResponse(Void data) {
                }

                @Override
                public void onFailure(int code) {
                }
            });
        }
    }
}
