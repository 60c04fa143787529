package com.xiaomi.wearable.home.devices.ble.setting;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable.home.devices.ble.setting.ui.BleUpdateFragment;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Firmware update: the new version and its change log are shown; upgrading needs the watch connected. */
@RunWith(DeviceScreens.Runner.class)
public class BleUpdateFragmentTest {

    @Test
    public void newVersionIsShownAndUpgradeNeedsTheWatch() throws Exception {
        DeviceScreens.bind(2);
        DeviceModel.LatestVersion latest = new DeviceModel.LatestVersion();
        latest.version = "1.2.3";
        latest.changeLog = "Fixes";
        Bundle args = new Bundle();
        args.putSerializable("key_param1", latest);
        BleUpdateFragment page = DeviceScreens.open(BleUpdateFragment.class, args);
        assertEquals("1.2.3", ((TextView) page.getView().findViewById(R.id.version_info)).getText().toString());
        assertEquals("Fixes", ((TextView) page.getView().findViewById(R.id.change_log)).getText().toString());
        page.getView().findViewById(R.id.upgrade_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(page.getString(R.string.device_not_connect), ShadowToast.getTextOfLatestToast());
    }
}
