/*
 * NormeZo variant of the single-product scan that acts on its results five seconds after a search
 * starts, ordering the found devices strongest first. A first scan then opens NormezoBindFragment
 * with the strongest device and the whole list, while a rescan (boolean key_param3) only refreshes
 * the list. The check runs either from a delayed uiHandler task or from onListUpdated once five
 * seconds have passed. isNavigating stops a first scan from navigating twice.
 */
package com.xiaomi.wearable.home.devices.common.device.add;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.xiaomi.miot.core.bluetooth.ble.BleDevice;
import com.xiaomi.wearable.common.util.ImageLoader;
import com.xiaomi.wearable.home.devices.normezo.NormezoBindFragment;
import com.xiaomi.wearable2.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

import com.xiaomi.wearable.common.util.LogUtils2;

public class ScanNormeZoDeviceFragment extends SpecialProductScanFragment {
    private static final int SCAN_TIMEOUT_MS = 5000;
    @BindView(R.id.scan_guid_stub2)
    ViewStub guid2Stub;
    private long lastScanStartMillis = 0;
    /**
     * Set when showSearching acts on the list and cleared at each search start; while it is set, a
     * first scan drops newly found devices.
     */
    private volatile boolean isNavigating = false;
    private boolean isRescan = false;

    /**
     * Private, so it is separate from the parent's method of the same name. It inflates the second
     * guide stub only while tipLayout is still null, since a ViewStub can be inflated only once.
     */
    private void clearScanResults() {
        if (null == tipLayout) {
            guid2Stub.inflate();
            tipLayout = rootView.findViewById(R.id.scan_guid_linear2);
            TextView nameTV = rootView.findViewById(R.id.scan_device_name_tv);
            TextView desTV = rootView.findViewById(R.id.scan_device_des_tv);
            final ImageView productImgView = rootView.findViewById(R.id.scan_device_navigate_imgView);
            ImageLoader.loadProductImage(productImgView, productInfo, 2);
            nameTV.setText(productInfo.productName);
            desTV.setText(R.string.device_search_hm_page_tips);
        }
        tipLayout.setVisibility(View.VISIBLE);
    }

    private void showSearching() {
        // An empty list does nothing and sets no new timer; a later onListUpdated call after the
        // five seconds retries.
        if (scanDevices.size() == 0) {
            return;
        }
        // A first scan that has already navigated clears every pending uiHandler task, the
        // five-second check included.
        if (!isRescan && isNavigating) {
            uiHandler.removeCallbacksAndMessages(null);
            return;
        }
        isNavigating = true;

        Collections.sort(scanDevices, new Comparator<ScanDeviceBean>() {
            @Override
            public int compare(ScanDeviceBean o1, ScanDeviceBean o2) {
                // Sorts by descending RSSI: for -40 and -70 this gives -70 - (-40) = -30, so the
                // -40 device sorts first.
                return o2.getDevice().getRssi() - o1.getDevice().getRssi();
            }
        });

        if (isRescan) {
            refreshDeviceList();
        } else {
            showNoNetwork();
        }
    }

    /**
     * Passes the strongest device, a true flag and the whole sorted list to NormezoBindFragment,
     * then finishes this page.
     */
    private void showNoNetwork() {
        ScanDeviceBean bean = scanDevices.get(0);
        LogUtils2.logInfo("SEARCH :BINDER:" + bean.getMac());
        Bundle args = new Bundle();
        args.putParcelable("key_param1", bean);
        args.putBoolean("key_param2", true);
        args.putParcelableArrayList("key_param3", scanDevices);
        gotoPageFinish(NormezoBindFragment.class, args);
    }

    @Override
    public void onDeviceFound(BleDevice bleDevice) {
        if (!isRescan) {
            if (isNavigating) {
                return;
            }
        }
        super.onDeviceFound(bleDevice);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // requireNonNull throws when the fragment has no arguments; a missing key_param3 reads as
        // false, meaning a first scan.
        isRescan = Objects.requireNonNull(getArguments()).getBoolean("key_param3");
        if (isRescan) {
            showTip = true;
        }
    }

    @Override
    public void onSearchStarted() {
        super.onSearchStarted();
        lastScanStartMillis = System.currentTimeMillis();
        isNavigating = false;
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isInValid()) {
                    return;
                }
                showSearching();
            }
        }, SCAN_TIMEOUT_MS);
    }

    @Override
    public void onListUpdated() {
        long now = System.currentTimeMillis();
        // For example, an update 3000 ms after the start waits for the timer, while one at 6000 ms
        // acts at once.
        if (now - lastScanStartMillis >= SCAN_TIMEOUT_MS) {
            showSearching();
        }
    }

    @Override
    protected int getSearchTipResId() {
        return R.string.device_search_hm_page_tips;
    }

    @Override
    protected void onScanStarted() {
        if (isRescan) {
            onListUpdated();
        } else {
            recyclerView.setVisibility(View.GONE);
            scanImgView.setVisibility(View.GONE);
            clearScanResults();
        }
    }
}
