package com.xiaomi.miot.core.bluetooth.ble.callback;

/**
 * 蓝牙连接总结果回调
 */
public interface ConnectResultListener extends ConnectListener {

    /**
     * 蓝牙连接准备就绪
     */
    void onReady();

    /**
     * 连接错误
     * @param code errorCode
     */
    void onError(int code);
}
