/*
 * Single-product scan page. onAttach reads the product info from the arguments, and that info then
 * sets the title, the product match, and whether a guide is shown when a scan starts. For guided
 * products, the scan image is replaced by a guide panel built from a stub on first use, and a
 * failed scan hides that panel again.
 */
package com.xiaomi.wearable.home.devices.common.device.add;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.common.util.ImageLoader;
import com.xiaomi.wearable2.R;

/**
 * Scans for the single product passed as key_param1. A NormeZo entry matches any NormeZo product.
 */
public class SpecialProductScanFragment extends BaseScanDeviceFragment {

    private void clearScanResults() {
        // The stub is inflated only on the first call; later calls just show the existing panel.
        if (null == tipLayout) {
            guidStub.inflate();
            tipLayout = rootView.findViewById(R.id.scan_guid_linear);
            ImageView imageView = rootView.findViewById(R.id.scan_guid_device_img);
            ImageLoader.loadProductImage(imageView, productInfo, 2);
        }
        tipLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onScanFailed() {
        super.onScanFailed();
        if (null != tipLayout) {
            tipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean matchesProduct(@NonNull ProductModel.Product product) {
        if (productInfo.isNormeZo) {
            return product.isNormeZo();
        } else {
            return product.productId == productInfo.productId;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() must be non-null here, and the other methods read productInfo, so they
        // rely on onAttach having run.
        productInfo = getArguments().getParcelable("key_param1");
    }

    @Override
    protected int getSearchTipResId() {
        return super.getSearchTipResId();
    }

    @Override
    protected String getScanTitle() {
        return productInfo.productName;
    }

    @Override
    protected void onScanStarted() {
        super.onScanStarted();
        if (productInfo.showGuide) {
            scanImgView.setVisibility(View.GONE);
            clearScanResults();
        }
    }
}
