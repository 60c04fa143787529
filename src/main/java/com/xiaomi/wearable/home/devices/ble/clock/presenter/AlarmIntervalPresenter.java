/*
 * Presenter for the alarm interval screen. The constructor casts the given device to
 * BleDeviceModel, so a non-null device of any other model type throws ClassCastException.
 */
package com.xiaomi.wearable.home.devices.ble.clock.presenter;

import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.home.devices.ble.clock.bean.AlarmIntervalBean;

import device.base.DeviceModel2;
import app.config.mvp.BasePresenter;
import app.config.mvp.MvpView;

public class AlarmIntervalPresenter extends BasePresenter<MvpView<AlarmIntervalBean>> {
    private BleDeviceModel bleDeviceModel;

    public AlarmIntervalPresenter(DeviceModel2 deviceManager) {
        this.bleDeviceModel = (BleDeviceModel) deviceManager;
    }

    @Override
    protected void onDestroy() {

    }


}
