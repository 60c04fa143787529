/*
 * Drives the device entry screens through DeviceScreens. On the Add device product list, a row tap
 * asks the activity for that product's scan page. The band scan page finds a StandInBandDevice
 * once it advertises and asks for its bind page. On the switch list, a tap starts an activity with
 * a switch action. The info page shows the bound device. Page changes are checked as the next page
 * class or next started intent the host records; those pages are not opened.
 */
package com.xiaomi.wearable.home.devices.common.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable.home.devices.common.device.add.AddDeviceFragment;
import com.xiaomi.wearable.home.devices.common.device.add.ScanNormeZoDeviceFragment;
import com.xiaomi.wearable.home.devices.common.device.add.SpecialProductScanFragment;
import com.xiaomi.wearable.home.devices.common.device.change.SwitchDeviceFragment;
import com.xiaomi.wearable.home.devices.common.device.info.DeviceInfoFragment;
import com.xiaomi.wearable.home.devices.normezo.NormezoBindFragment;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import standin.band.StandInBandDevice;

/** Adding a device (product list, then its scan page), switching device, and the device's info page. */
@RunWith(DeviceScreens.Runner.class)
public class DeviceEntryTest {

    @Test
    public void productListOpensTheScanPageOfTheTappedProduct() throws Exception {
        // With one product in the server catalogue, the list below has exactly one row, unlike the
        // three shipped products shown when there is no catalogue.
        DeviceScreens.products(DeviceScreens.product(902, 2, "test.watch.w2"));
        AddDeviceFragment add = DeviceScreens.open(AddDeviceFragment.class, null);
        RecyclerView list = add.getView().findViewById(R.id.devicelist_recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        DeviceScreens.tapRow(list, 0);
        // The tapped product's row leads to the special product scan page, which is checked by
        // class name only.
        assertEquals(SpecialProductScanFragment.class.getName(), DeviceScreens.nextPage(add.requireActivity()));
    }

    /** A first start with no server catalogue: Add device lists the products the app ships (Wear OS watch, watch, band). */
    @Test
    public void firstStartListsTheShippedProducts() {
        AddDeviceFragment add = DeviceScreens.open(AddDeviceFragment.class, null);
        RecyclerView list = add.getView().findViewById(R.id.devicelist_recyclerview);
        // There is one row per shipped product; the band test below relies on the band being the
        // third row, at index 2.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /** Add device, the shipped band: its scan page shows the guide with the band's name, then opens the found band's bind page. */
    @Test
    public void bandOpensItsScanGuideThenItsBindPage() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Location access is granted and the GPS provider turned on before the scan page opens,
        // the state Android expects before a BLE scan.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AddDeviceFragment add = DeviceScreens.open(AddDeviceFragment.class, null);
        // Row 2 is the band, the last of the three shipped products.
        DeviceScreens.tapRow(add.getView().findViewById(R.id.devicelist_recyclerview), 2);
        // The request's bundle is kept so the scan page opens with exactly the arguments the list
        // chose.
        FragmentParams scanPage = DeviceScreens.nextParams(add.requireActivity());
        assertEquals(ScanNormeZoDeviceFragment.class.getName(), scanPage.getClassName());

        StandInBandDevice band = new StandInBandDevice("C8:0F:10:00:00:77", "Band 7");
        // The band is powered on before the scan page opens but advertises only later, so the
        // guide is checked while nothing has been found yet.
        band.powerOn();
        ScanNormeZoDeviceFragment scan = DeviceScreens.open(ScanNormeZoDeviceFragment.class, scanPage.getBundle());
        // One second of main-looper time lets the page's posted and delayed steps run before its
        // views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView name = scan.getView().findViewById(R.id.scan_device_name_tv);
        assertEquals(scan.getString(R.string.device_name_kongming), name.getText().toString());
        assertEquals(View.VISIBLE, scan.getView().findViewById(R.id.scan_guid_linear2).getVisibility());
        // The band now advertises; settling lets the running scan see it and the page ask for the
        // bind page.
        band.link.advertise(null, 0, null);
        DeviceScreens.settle();
        assertEquals(NormezoBindFragment.class.getName(), DeviceScreens.nextPage(scan.requireActivity()));
    }

    @Test
    public void switchListShowsTheDeviceAndTappingItSwitchesToIt() throws Exception {
        DeviceScreens.bind(2);
        SwitchDeviceFragment page = DeviceScreens.open(SwitchDeviceFragment.class, null);
        RecyclerView list = page.getView().findViewById(R.id.devicelist_recyclerview);
        // The list has two rows after binding, and tapping row 0 must switch to the device whose
        // did is did-2, so row 0 holds the bound device.
        assertEquals(2, list.getAdapter().getItemCount());
        DeviceScreens.tapRow(list, 0);
        // Switching is done by starting an activity, read back from the application's shadow as
        // the next started intent. That intent carries the switch action and the device's did as
        // the key_device extra.
        Intent main = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals("wear.action.SWITCH_DEVICE", main.getAction());
        assertEquals("did-2", main.getStringExtra("key_device"));
    }

    @Test
    public void infoPageShowsTheBoundDevice() throws Exception {
        DeviceScreens.bind(2);
        DeviceInfoFragment info = DeviceScreens.open(DeviceInfoFragment.class, null);
        TextView name = info.getView().findViewById(R.id.device_name_tv);
        assertNotNull(name);
        // The name shown is the one the binding gave the device.
        assertEquals("Device 2", name.getText().toString());
    }
}
