/*
 * Builds a band as the scan list would show it, opens the Normezo bind page with it, and checks
 * that the page's "bind another" link is visible and leads back to the band scan page. The product
 * must be registered through DeviceScreens first, because the bean's product info is read from the
 * product cache by that id.
 */
package com.xiaomi.wearable.home.devices.normezo;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import android.os.Bundle;
import android.view.View;

import com.xiaomi.miot.core.bluetooth.ble.BleDevice;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable.home.devices.common.device.add.ScanDeviceBean;
import com.xiaomi.wearable.home.devices.common.device.add.ScanNormeZoDeviceFragment;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.product.ProductInfoMapper;
import product.cache.ProductCache;

/** Binding a scanned band: the bind page offers to bind another band, which goes back to the band scan. */
@RunWith(DeviceScreens.Runner.class)
public class NormezoBindFragmentTest {

    @Test
    public void bindPageOfAScannedBandOffersAnotherBand() throws Exception {
        DeviceScreens.products(DeviceScreens.product(905, 5, "test.band.b5"));
        BleDevice found = new BleDevice();
        found.productId = 905;
        found.model = "test.band.b5";
        found.name = "Band";
        found.scanResult = new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:05"), null, -50, 0);
        ScanDeviceBean bean = new ScanDeviceBean();
        bean.setDevice(found);
        // The product info comes from the cache entry for id 905, the same id set on the found
        // device and registered above, so device and product agree.
        bean.setProductInfo(ProductInfoMapper.toScanProductInfo(ProductCache.getInstance().getProduct(905)));
        Bundle args = new Bundle();
        // The page reads its bean from the "key_param1" argument, so the key must match.
        args.putParcelable("key_param1", bean);

        NormezoBindFragment page = DeviceScreens.open(NormezoBindFragment.class, args);
        View other = page.getView().findViewById(R.id.device_bind_other_tv);
        assertEquals(View.VISIBLE, other.getVisibility());
        other.performClick();
        assertEquals(ScanNormeZoDeviceFragment.class.getName(), DeviceScreens.nextPage(page.requireActivity()));
    }
}
