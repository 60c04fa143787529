package com.xiaomi.miot.core.bluetooth.ble.callback;

import com.xiaomi.miot.core.bluetooth.ble.BleDevice;

/**
 * 蓝牙扫描回调
 */
public interface DeviceScanListener {

    /**
     * 发现蓝牙Device回调
     * @param device 发现的蓝牙设备
     */
    void onDeviceFound(BleDevice device);

    /**
     * 蓝牙扫描停止
     */
    void onStop();

    /**
     * 蓝牙扫描异常
     * @param code 停止扫描原因errorCode
     */
    void onScanError(int code);
}
