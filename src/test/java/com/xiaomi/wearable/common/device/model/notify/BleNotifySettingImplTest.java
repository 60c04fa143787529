/*
 * Works the NotifySetting interface through the BleNotifySettingImpl singleton. It sets the master
 * switch and the per-app switches by device id, then reads back the allowed-app list. The tests
 * use different ids, did-1 and did-3, so the singleton's state from one test does not spill into
 * the other. The second test switches notifications off and on around an app change and expects
 * the list to survive.
 */
package com.xiaomi.wearable.common.device.model.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A device's notification allow-list is kept per device; with notifications off it is gone, and
 * without that device connected no app may alert.
 */
// A sandbox of its own (the instrumented package is only its key): the app's Application starts once
// per process, as on a phone, and its singletons refuse a second start in a shared sandbox.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.BleNotifySettingImplTest")
public class BleNotifySettingImplTest {

    @Test
    public void allowListIsKeptPerDeviceAndNeedsTheDevice() {
        NotifySetting setting = BleNotifySettingImpl.getInstance();
        setting.setNotifyEnabled("did-1", true);
        setting.setAppNotifyEnabled("did-1", "com.tencent.mm", true);
        setting.setAppNotifyEnabled("did-1", "com.whatsapp", true);
        // Switching an app off removes it from the list, so only the second app is left.
        setting.setAppNotifyEnabled("did-1", "com.tencent.mm", false);

        assertEquals(Arrays.asList("com.whatsapp"), setting.getAllowedApps("did-1"));
        // A device that was never configured yields null, not an empty list.
        assertNull(setting.getAllowedApps("did-2"));
        // Being on the allow-list is not enough: the same app still reads as disabled here.
        assertFalse(setting.isAppNotifyEnabled("did-1", "com.whatsapp"));

        setting.setNotifyEnabled("did-1", false);
        // Turning the master switch off makes the list read as null, not as empty.
        assertNull(setting.getAllowedApps("did-1"));
    }

    @Test
    public void enablingAnAppWhileNotificationsAreOffKeepsTheOthers() {
        NotifySetting setting = BleNotifySettingImpl.getInstance();
        setting.setNotifyEnabled("did-3", true);
        setting.setAppNotifyEnabled("did-3", "com.whatsapp", true);
        setting.setNotifyEnabled("did-3", false);
        setting.setAppNotifyEnabled("did-3", "com.tencent.mm", true);
        setting.setNotifyEnabled("did-3", true);

        // The app enabled while notifications were off is kept and comes after the one enabled
        // earlier, so insertion order is preserved.
        assertEquals(Arrays.asList("com.whatsapp", "com.tencent.mm"), setting.getAllowedApps("did-3"));
    }
}
