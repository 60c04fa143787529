/*
 * Hosts the call-notification page through DeviceScreens after binding a device of another kind.
 * It expects the host activity to be finishing, which is how the page closes when no BLE device is
 * current.
 */
package com.xiaomi.wearable.home.devices.ble.notify;

import static org.junit.Assert.assertTrue;

import com.xiaomi.wearable.home.devices.DeviceScreens;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Call notifications of a BLE watch. */
@RunWith(DeviceScreens.Runner.class)
public class BleCallNotifyFragmentTest {

    /** Opened while the current device is a Wear OS watch (no BLE device), the page closes. */
    @Test
    public void pageForADeviceThatIsNoBleDeviceCloses() throws Exception {
        DeviceScreens.bind(1);
        assertTrue(DeviceScreens.host(BleCallNotifyFragment.class, null).isFinishing());
    }
}
