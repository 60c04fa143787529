/*
 * Lists every released product from the product cache as a tappable row and opens the matching
 * scan page for the chosen one. loadProductList fills scanProducts, and initView then hands that
 * same list instance to DeviceHomePageAdapter, so the list must be filled before the adapter is
 * built. A row tap in setListener reads scanProducts at the tapped position and routes it to one
 * of three scan fragments, passing the product as a parcelable under key_param1.
 */
package com.xiaomi.wearable.home.devices.common.device.add;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import product.cache.ProductCache;
import app.product.ProductInfoMapper;

public class AddDeviceFragment extends BaseFragment {
    @BindView(R.id.devicelist_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.add_device_toolbar)
    TitleBar toolbar;
    private DeviceHomePageAdapter adapter;
    private List<ScanProductInfo> scanProducts = new ArrayList<>();

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_add_device;
    }

    /**
     * Rebuilds scanProducts from scratch; a null or empty release list leaves it empty. For cache
     * products [N1 (Normezo), B, N2 (Normezo)] the result is [N1 with the kongming name, B].
     */
    private void loadProductList() {
        scanProducts.clear();
        List<ProductModel.Product> products = ProductCache.getInstance().getReleaseProducts();
        if (products != null && products.size() > 0) {
            // only the first Normezo product is listed
            boolean kongming = true;
            for (ProductModel.Product product : products) {
                ScanProductInfo scanProduct = ProductInfoMapper.toScanProductInfo(product);
                // Each entry from the cache is marked type 0, which setListener and the adapter
                // treat as a regular product row.
                scanProduct.type = 0;
                if (scanProduct.isNormeZo) {
                    // The name is replaced before the duplicate check, so the one Normezo entry that
                    // is kept always shows this string.
                    scanProduct.productName = getString(R.string.device_name_kongming);
                    if (!kongming) {
                        continue;
                    }
                    kongming = false;
                }
                scanProducts.add(scanProduct);
            }
        }
    }

    @Override
    protected View getTitleBar() {
        return toolbar;
    }

    @Override
    protected void initView(View view) {
        toolbar.setButtonBackgoundResouce(R.drawable.selector_btn_bg_gray);
        loadProductList();
        // The adapter keeps a reference to scanProducts, so later changes to that list show only
        // after the adapter is notified.
        adapter = new DeviceHomePageAdapter(getActivity(), scanProducts);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration divider = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        divider.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(mActivity, R.drawable.shape_divider_transparent)));
        recyclerView.addItemDecoration(divider);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {
        // The adapter passes the row position it stored as the view tag, hence the Integer cast
        // used to index scanProducts.
        adapter.setOnItemClickListener((view, pos) -> {
            Class target;
            Bundle bundle;
            ScanProductInfo scanProductInfo = scanProducts.get((Integer) pos);
            if (scanProductInfo.type == 1) {
                // Type 1 rows open the all-products scan page with no arguments.
                target = AllProductsScanFragment.class;
                bundle = null;
            } else {
                bundle = new Bundle();
                bundle.putParcelable("key_param1", scanProductInfo);
                // Normezo products go to their own scan page; every other product goes to the
                // generic scan page.
                target = scanProductInfo.isNormeZo ? ScanNormeZoDeviceFragment.class : SpecialProductScanFragment.class;
            }
            gotoPage(target, bundle);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
