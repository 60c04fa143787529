/*
 * Joins the connection stages, the overall ready or error outcome and the bind screens' callback
 * type into one listener, so a single object can follow a device from connect to bind.
 */
package com.xiaomi.miot.core.bluetooth.ble.callback;

/**
 * 蓝牙连接总结果回调
 */
public interface ConnectResultListener extends ConnectListener, BleConnectCallback {

    /**
     * 蓝牙连接准备就绪
     */
    void onReady();

    /**
     * 连接错误
     * @param code errorCode
     */
    void onError(int code);

    /**
     * The bind screens take one callback type (BleConnectCallback). A connect-result listener
     * given to one gets the screen's steps as its own: verify (pairing) success as the disconnect
     * that follows the bond, verify failure as a connect retry, bind success as ready, bind failure
     * as an error.
     */
    @Override
    default void onVerifySuccess() {
        onDisconnect();
    }

    @Override
    default void onVerifyFailure(int errCode) {
        // The verify error code is passed on unchanged, so the retry handler sees the same value.
        onConnectRetry(errCode);
    }

    @Override
    default void onBindSuccess() {
        onReady();
    }

    @Override
    default void onBindFailure(int errCode) {
        onError(errCode);
    }
}
