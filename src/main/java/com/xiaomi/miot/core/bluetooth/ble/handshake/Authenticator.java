package com.xiaomi.miot.core.bluetooth.ble.handshake;

import android.bluetooth.BluetoothGatt;

import com.xiaomi.miot.core.bluetooth.ble.Cancellable;
import com.xiaomi.miot.core.bluetooth.ble.callback.ConnectListener;

/**
 * 设备登录的抽象动作
 */
public interface Authenticator extends Cancellable {

    /**
     * 蓝牙连接入口
     * @param callback 关注的连接回调
     */
    void connect(ConnectListener callback);

    /**
     * 设置登录过程回调
     */
    void setAuthCallback(AuthCallback callback);

    /**
     * 登录过程回调
     */
    interface AuthCallback {

        /**
         * 连接建立
         * @param gatt 此连接的Gatt
         */
        void onConnected(BluetoothGatt gatt);

        /**
         * 登录完成
         * @param data 此登录会话的数据
         */
        void onData(byte[] data);
    }
}
