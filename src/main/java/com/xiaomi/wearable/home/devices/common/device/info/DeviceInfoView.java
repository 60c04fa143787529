/*
 * Callbacks the presenter uses to deliver a fetched device record and report how an unbind or
 * revoke ended.
 */
package com.xiaomi.wearable.home.devices.common.device.info;

import com.xiaomi.wearable.common.db.table.KeyValueRecord;

import app.config.mvp.MvpView;

public interface DeviceInfoView extends MvpView {
    void showDeviceRecord(KeyValueRecord record);

    void onUnbindResult(int code);

    void onUnbindError(boolean revoke);
}
