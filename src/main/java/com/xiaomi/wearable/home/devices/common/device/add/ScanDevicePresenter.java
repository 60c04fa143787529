/*
 * Drives BLE scanning for the add-device screens and relays the results to a ScanDeviceView.
 * requestSearch with start true tells the view the search has started, then picks a scan: by name
 * prefix or service id for one product, or by the name prefixes of every cached Wear OS and
 * NormeZo product. As the scan listener, it passes found devices and error codes to the view,
 * dropping them while the view is unavailable. stopSearch stops the Bluetooth scan directly.
 */
package com.xiaomi.wearable.home.devices.common.device.add;

import com.xiaomi.miot.core.bluetooth.ble.BleDevice;
import com.xiaomi.miot.core.bluetooth.ble.callback.DeviceScanListener;
import com.xiaomi.miot.core.config.model.ProductModel;

import java.util.ArrayList;
import java.util.List;

import com.xiaomi.wearable.common.util.LogUtils2;
import product.cache.ProductCache;
import app.bluetooth.core.BleBridge;
import app.config.mvp.BasePresenter;

public class ScanDevicePresenter extends BasePresenter<ScanDeviceView> implements DeviceScanListener {

    private void startSearchMode(ScanProductInfo info) {

        // A null info scans for all Wear OS and NormeZo products. Any other value scans for that one
        // product.
        if (null == info) {
            LogUtils2.logInfo("|DEVICE|start search,mode " + "auto");
            searchAllProducts();
        } else {
            LogUtils2.logInfo("|DEVICE|start search,mode " + "special");
            searchByProduct(info);
        }
    }

    private void searchByProduct(ScanProductInfo info) {
        // Guided and NormeZo products are matched by Bluetooth name prefix. Others are matched by
        // using the product id as a service id.
        if (info.showGuide || info.isNormeZo) {
            List<String> namePrefixList = new ArrayList<>();
            namePrefixList.add(info.bltNamePrefix);
            BleBridge.getInstance().scanByName(namePrefixList, this);
        } else {
            List<Integer> serviceIds = new ArrayList<>();
            serviceIds.add(info.productId);
            BleBridge.getInstance().scanByServiceIds(serviceIds, this);
        }
    }

    private void searchAllProducts() {
        // Prefixes from both cached lists are added in order, Wear OS first; empty caches give an
        // empty prefix list.
        List<String> namePrefixList = new ArrayList<>();
        for (ProductModel.Product wearOsProduct : ProductCache.getInstance().getWearOsProducts()) {
            namePrefixList.add(wearOsProduct.bltNamePrefix);
        }
        for (ProductModel.Product normezoProduct : ProductCache.getInstance().getNormeZoProducts()) {
            namePrefixList.add(normezoProduct.bltNamePrefix);
        }
        BleBridge.getInstance().scanByNameAndServiceIds(namePrefixList, null, this);
    }

    @Override
    protected void onViewAttached() {

    }

    @Override
    public void onScanError(int errorCode) {
        if (isViewUnavailable()) {
            return;
        }
        getView().onError(errorCode);
    }

    @Override
    public void onDeviceFound(BleDevice bleDevice) {
        if (isViewUnavailable()) {
            return;
        }
        getView().onDeviceFound(bleDevice);
    }

    public void requestSearch(ScanProductInfo info, boolean start) {
        if (isViewUnavailable()) {
            return;
        }
        // start false only notifies the view; it does not stop the scan, which needs stopSearch.
        if (start) {
            getView().onSearchStarted();
            startSearchMode(info);
        } else {
            getView().onSearchStopped();
        }
    }

    @Override
    protected void onDestroy() {

    }

    /**
     * Stops the scan without checking the view, so it also runs after the view is detached.
     */
    public void stopSearch() {
        BleBridge.getInstance().stopScan();
    }

    @Override
    public void onStop() {
        if (isViewUnavailable()) {
            return;
        }
        getView().onViewStop();
    }
}
