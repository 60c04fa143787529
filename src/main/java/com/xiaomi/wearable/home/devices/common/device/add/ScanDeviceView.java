/*
 * Callbacks the scan presenter drives: search start and stop, found devices, scan error codes and
 * a stop event.
 */
package com.xiaomi.wearable.home.devices.common.device.add;

import com.xiaomi.miot.core.bluetooth.ble.BleDevice;

import app.config.mvp.MvpView;

public interface ScanDeviceView extends MvpView {

    void onError(int errorCode);

    void onDeviceFound(BleDevice device);

    void onSearchStopped();

    void onViewStop();

    void onSearchStarted();
}
