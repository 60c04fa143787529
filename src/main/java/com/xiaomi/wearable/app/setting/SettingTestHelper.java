/*
 * Reads and writes two values in ScopedPrefsStore under the current device's did and logs the
 * results: a boolean switch and a HeartMonitorInfo object. Every method needs a current device,
 * since getDid is called on it without a check. testReadObject calls toString on whatever
 * getObject returns, so the object should be saved first with testSaveObject.
 */
package com.xiaomi.wearable.app.setting;

import com.xiaomi.wearable.app.prefs.ScopedPrefsStore;
import com.xiaomi.wearable.home.devices.ble.heart.HeartMonitorInfo;

import com.elvishew.xlog.XLog;
import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;

public class SettingTestHelper {
    private static final String TEST_TAG = "TEST_SETTING";
    private static final String KEY_CLOCK_SWITCH = "key_clock_switch";
    private static final String KEY_CLOCK = "key_clock";

    public void testReadNormalValue() {
        DeviceModel2 deviceInfo = DeviceManager.getInstance().getCurrentDevice();
        XLog.d(TEST_TAG + "testReadNormalValue:" + ScopedPrefsStore.getInstance().getBoolean(deviceInfo.getDid()
                , KEY_CLOCK_SWITCH, false));
    }

    public void testReadObject() {
        DeviceModel2 deviceInfo = DeviceManager.getInstance().getCurrentDevice();
        XLog.d(TEST_TAG + "testReadObject:" + ScopedPrefsStore.getInstance().getObject(deviceInfo.getDid(),
                KEY_CLOCK, HeartMonitorInfo.class).toString());
    }

    public void testSaveNormalValue() {
        DeviceModel2 deviceInfo = DeviceManager.getInstance().getCurrentDevice();
        ScopedPrefsStore.getInstance().putBoolean(deviceInfo.getDid(),
                KEY_CLOCK_SWITCH, true);
        XLog.d(TEST_TAG + "testSaveNormalValue success");
    }

    /**
     * Saves fixed field values under KEY_CLOCK, the key that testReadObject reads back.
     */
    public void testSaveObject() {
        HeartMonitorInfo heartRate = new HeartMonitorInfo();
        heartRate.mode = 0;
        heartRate.frequency = 10;
        heartRate.warning = false;
        heartRate.warningValue = 12;

        DeviceModel2 deviceInfo = DeviceManager.getInstance().getCurrentDevice();
        ScopedPrefsStore.getInstance().putObject(deviceInfo.getDid(), KEY_CLOCK, heartRate);
        XLog.d(TEST_TAG + "testSaveObject success");
    }
}
