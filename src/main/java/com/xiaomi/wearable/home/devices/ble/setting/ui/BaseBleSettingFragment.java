package com.xiaomi.wearable.home.devices.ble.setting.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import normezo.device.sync.NormezoWearDevice;

/**
 * Base for settings screens that talk to the current device through the device field.
 */
public abstract class BaseBleSettingFragment extends BaseTitleBarFragment {

    protected NormezoWearDevice device;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DeviceModel2 deviceModel2 = DeviceManager.getInstance().getCurrentDevice();
        // If the current device is not a NormezoWearDevice or is disconnected, the screen finishes
        // and device stays null.
        if (!(deviceModel2 instanceof NormezoWearDevice) || !deviceModel2.isConnected()) {
            finish();
            return;
        }
        device = (NormezoWearDevice) deviceModel2;

    }
}
