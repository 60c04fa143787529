/*
 * Drives the keep-alive from two entry points: a boot broadcast handed straight to
 * BootCompletedReceiver, and a device list pushed through the DeviceManager singleton. Each test
 * then reads the Robolectric shadows of the application and the AlarmManager to see whether a
 * service was started or an alarm scheduled. The binding test needs its steps in order: the
 * product is registered before the list arrives, and the main looper is idled after each change so
 * that posted work runs before the alarm is checked.
 */
package com.xiaomi.wearable.app.keepalive;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable.home.devices.DeviceScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;

import app.bluetooth.connect.DeviceManager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(DeviceScreens.Runner.class)
public class KeepAliveTest {

    /** Boot with no current device: nothing is kept alive (no service, no hourly alarm). */
    @Test
    public void bootWithoutDeviceArmsNothing() {
        Application app = ApplicationProvider.getApplicationContext();
        // onReceive is called directly, not through a sent broadcast, so the receiver runs
        // synchronously and its effects are visible without idling the looper.
        new BootCompletedReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    /** The device list that a bind brings arms the hourly alarm; unbinding the device cancels it. */
    @Test
    public void bindingArmsKeepAliveAndUnbindingCancelsIt() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The product is registered before the device list arrives, and the list's device is built
        // with the same number, 2.
        DeviceScreens.products(DeviceScreens.product(902, 2, "test.device.t2"));
        // Wrapping the singleton list in a new ArrayList gives the manager a list it can change,
        // which the fixed-size singletonList is not.
        DeviceManager.getInstance().onDeviceListReceived(false, new ArrayList<>(Collections.singletonList(DeviceScreens.device(2))), null);
        ShadowLooper.idleMainLooper();
        assertNotNull(alarms.getNextScheduledAlarm());

        // Removes by the id "did-2", the reverse of the bind above; the idle that follows lets the
        // cancellation run before the check.
        DeviceManager.getInstance().removeDevice("did-2");
        ShadowLooper.idleMainLooper();
        assertNull(alarms.getNextScheduledAlarm());
    }
}
