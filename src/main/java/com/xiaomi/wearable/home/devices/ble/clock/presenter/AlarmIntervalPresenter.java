package com.xiaomi.wearable.home.devices.ble.clock.presenter;

import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.home.devices.ble.clock.bean.AlarmIntervalBean;

import sdk.base.module.common.device.model.DeviceModel2;
import sdk.base.module.common.mvp.base.BasePresenter;
import sdk.base.module.common.mvp.base.BaseView;

public class AlarmIntervalPresenter extends BasePresenter<BaseView<AlarmIntervalBean>> {
    private BleDeviceModel bleDeviceModel;

    public AlarmIntervalPresenter(DeviceModel2 deviceManager) {
        // The cast fails at construction if the device model is not a BleDeviceModel.
        this.bleDeviceModel = (BleDeviceModel) deviceManager;
    }

    @Override
    protected void onDetach() {

    }


}
