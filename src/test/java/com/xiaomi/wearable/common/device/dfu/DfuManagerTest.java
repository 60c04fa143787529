package com.xiaomi.wearable.common.device.dfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import no.nordicsemi.android.dfu.DfuServiceInitiator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A DFU run starts the app's DfuService for the device; only one run at a time. */
// A sandbox of its own (the instrumented package is only its key): the app's Application starts once
// per process, as on a phone, and its singletons refuse a second start in a shared sandbox.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.DfuManagerTest")
public class DfuManagerTest {

    @Test
    public void startDfuStartsTheServiceOnce() {
        Application app = ApplicationProvider.getApplicationContext();
        String mac = "C4:7C:8D:6A:00:01";
        DfuServiceInitiator initiator = new DfuServiceInitiator(mac).setZip(Uri.parse("file:///sdcard/fw.zip"));

        assertTrue(DfuManager.startDfu(app, mac, initiator));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DfuService.class.getName(), service.getComponent().getClassName());
        assertEquals(mac, service.getStringExtra(no.nordicsemi.android.dfu.DfuBaseService.EXTRA_DEVICE_ADDRESS));

        assertFalse(DfuManager.startDfu(app, mac, new DfuServiceInitiator(mac).setZip(Uri.parse("file:///sdcard/fw.zip"))));
    }
}
