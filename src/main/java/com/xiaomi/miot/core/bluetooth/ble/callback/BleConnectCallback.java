/*
 * A bind reports a prepare step, then success or a coded failure for connect, verify and bind.
 */
package com.xiaomi.miot.core.bluetooth.ble.callback;

/**
 * 蓝牙绑定流程回调：连接、校验用户、绑定账号，各自成功或失败
 */
public interface BleConnectCallback {

    void onConnectPrepare();

    void onConnectSuccess();

    void onConnectFailure(int errCode);

    void onVerifySuccess();

    void onVerifyFailure(int errCode);

    void onBindSuccess();

    void onBindFailure(int errCode);
}
