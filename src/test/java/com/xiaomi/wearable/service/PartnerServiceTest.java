/*
 * Checks that PartnerService, once bound, hands out the device stored in DeviceManager exactly
 * once. The test builds a BleDevice from the StandInBand's advert, stores it, binds the service,
 * and calls y twice on the object made from the binder: the first SmartWatchInfo carries the
 * band's name, address and the default device icon, and the second result is null.
 */
package com.xiaomi.wearable.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.IBinder;

import com.google.android.clockwork.companion.partnerapi.SmartWatchInfo;
import com.google.android.clockwork.companion.partnerapi.f;
import com.xiaomi.miot.core.bluetooth.ble.BleDevice;
import com.xiaomi.wearable2.R;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.bluetooth.connect.DeviceManager;
import standin.band.StandInBand;

/** The system binds PartnerService and gets the just-found device once. */
@RunWith(RobolectricTestRunner.class)
public class PartnerServiceTest {
    @Test
    public void handsTheFoundDeviceOnce() throws Exception {
        StandInBand band = new StandInBand("C8:0F:10:00:00:21", "Band 7");
        BleDevice found = new BleDevice();
        // the scan result the app's scanner (Nordic's) makes of the band's advert
        found.scanResult = new ScanResult(band.powerOn(), null, band.advertise(null, 0, null).getRssi(), 0);
        // The name is copied from the band by hand; the assertions below expect this exact string.
        found.name = band.name;
        // as the Wear OS bind screen leaves it
        DeviceManager.getInstance().setBleDevice(found);

        // create() runs the service's onCreate before onBind is called directly with an empty
        // intent, as a system bind would reach it.
        IBinder binder = Robolectric.buildService(PartnerService.class).create().get().onBind(new Intent());
        f partner = f.a.a(binder);
        SmartWatchInfo info = partner.y();

        assertEquals("Band 7", info.name);
        assertEquals("C8:0F:10:00:00:21", info.address);
        assertEquals(R.drawable.icon_default_device_big, info.iconRes);
        // A second call returns nothing, so the stored device is handed out only once.
        assertNull(partner.y());
    }
}
