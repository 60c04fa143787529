/*
 * Scan page variant that accepts every product the base scan screen checks, and titles itself with
 * the generic add-device string.
 */
package com.xiaomi.wearable.home.devices.common.device.add;

import androidx.annotation.NonNull;

import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable2.R;

public class AllProductsScanFragment extends BaseScanDeviceFragment {

    @Override
    protected boolean matchesProduct(@NonNull ProductModel.Product product) {
        return true;
    }

    @Override
    protected String getScanTitle() {
        return getString(R.string.common_add_device);
    }
}
