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
     * The bind screens take one callback type (BleConnectCallback); a connect-result listener
     * reports its verify and bind steps through onReady/onError, so these stay empty.
     */
    @Override
    default void onVerifySuccess() {
    }

    @Override
    default void onVerifyFailure(int errCode) {
    }

    @Override
    default void onBindSuccess() {
    }

    @Override
    default void onBindFailure(int errCode) {
    }
}
