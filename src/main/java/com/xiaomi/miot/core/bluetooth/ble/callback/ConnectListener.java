/*
 * Receives the stages of one Bluetooth connection attempt; handshake steps that fail report
 * through onConnectRetry with a negative step code.
 */
package com.xiaomi.miot.core.bluetooth.ble.callback;

/**
 * 蓝牙连接事件回调
 */
public interface ConnectListener {

    /**
     * 准备连接
     */
    void onConnectPrepare();

    /**
     * 连接成功
     */
    void onConnectSuccess();

    /**
     * 连接失败
     * @param code 连接失败errorCode
     */
    void onConnectFailure(int code);

    void onDisconnect();

    void onConnectRetry(int code);
}
