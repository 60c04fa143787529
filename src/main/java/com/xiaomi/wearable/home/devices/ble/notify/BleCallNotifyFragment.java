package com.xiaomi.wearable.home.devices.ble.notify;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.bluetooth.connect.DeviceManager;

import com.google.gson.Gson;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.common.device.model.notify.CallNotifyHelper;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.util.prefs.BlePrefs;

import device.base.DeviceModel2;

/**
 * 蓝牙设备的来电通知
 */
public class BleCallNotifyFragment extends BaseCallNotifyFragment {
    protected BleDeviceModel deviceModel;

    /**
     * Serializes the current inCall with Gson and stores it in BlePrefs under the device id.
     * loadInCallSettings then reads the settings back through CallNotifyHelper.
     */
    @Override
    protected void onNotifySettingChanged() {
        String configStr = new Gson().toJson(inCall);
        LogUtils2.logInfo("BaseCallNotifyFragment", "updateInCallConfig configStr=" + configStr);
        BlePrefs.getInstance().setInCallNotifyConfig(getDescription(), configStr);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceModel2 currentDevice = DeviceManager.getInstance().getCurrentDevice();
        if (currentDevice instanceof BleDeviceModel) {
            this.deviceModel = (BleDeviceModel) currentDevice;
        }
        // A missing device, or a current device that is not a BLE device, closes the page.
        if (deviceModel == null) {
            finish();
        }
    }

    @Override
    protected String getDescription() {
        return deviceModel.getDid();
    }

    @Override
    protected void loadInCallSettings() {
        // Without a BLE device the page is already closing (onCreate); there is nothing to read.
        if (deviceModel == null) {
            return;
        }
        // The settings are read synchronously, so onDataLoaded follows at once.
        inCall = CallNotifyHelper.getInstance().getInCallSettings(getDescription());
        onDataLoaded();
    }
}
