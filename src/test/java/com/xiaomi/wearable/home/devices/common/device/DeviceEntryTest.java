package com.xiaomi.wearable.home.devices.common.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable.home.devices.common.device.add.AddDeviceFragment;
import com.xiaomi.wearable.home.devices.common.device.add.SpecialProductScanFragment;
import com.xiaomi.wearable.home.devices.common.device.change.SwitchDeviceFragment;
import com.xiaomi.wearable.home.devices.common.device.info.DeviceInfoFragment;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Adding a device (product list, then its scan page), switching device, and the device's info page. */
@RunWith(DeviceScreens.Runner.class)
public class DeviceEntryTest {

    @Test
    public void productListOpensTheScanPageOfTheTappedProduct() throws Exception {
        DeviceScreens.products(DeviceScreens.product(902, 2, "test.watch.w2"));
        AddDeviceFragment add = DeviceScreens.open(AddDeviceFragment.class, null);
        RecyclerView list = add.getView().findViewById(R.id.devicelist_recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        DeviceScreens.tapRow(list, 0);
        assertEquals(SpecialProductScanFragment.class.getName(), DeviceScreens.nextPage(add.requireActivity()));
    }

    /** A first start with no server catalogue: Add device lists the products the app ships (Wear OS watch, watch, band). */
    @Test
    public void firstStartListsTheShippedProducts() {
        AddDeviceFragment add = DeviceScreens.open(AddDeviceFragment.class, null);
        RecyclerView list = add.getView().findViewById(R.id.devicelist_recyclerview);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void switchListShowsTheDeviceAndTappingItSwitchesToIt() throws Exception {
        DeviceScreens.bind(2);
        SwitchDeviceFragment page = DeviceScreens.open(SwitchDeviceFragment.class, null);
        RecyclerView list = page.getView().findViewById(R.id.devicelist_recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        DeviceScreens.tapRow(list, 0);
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
        assertEquals("Device 2", name.getText().toString());
    }
}
