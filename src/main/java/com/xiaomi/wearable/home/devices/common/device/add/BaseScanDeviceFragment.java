/*
 * Runs a Bluetooth LE search for nearby devices and shows each match as a row that leads into a
 * bind flow; subclasses supply the title, the product filter and optional hooks. A scan starts
 * from loadData, the scan button or a network change. It passes through startScanDelayed, the
 * location permission and the location-enabled check, and ends in startBleScan, which asks
 * ScanDevicePresenter to search. The presenter reports back through the ScanDeviceView callbacks:
 * onDeviceFound appends to scanDevices, the list shared with scanAdapter, and posts a message so
 * uiHandler refreshes the list on the main thread. scanStarted keeps loadData from restarting a
 * running scan and is reset when the page goes invisible or the user taps the button.
 */
package com.xiaomi.wearable.home.devices.common.device.add;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.xiaomi.common.util.LocaleUtils;
import com.xiaomi.miot.core.bluetooth.ble.BleDevice;
import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.app.network.NetworkMonitor;
import com.xiaomi.wearable.app.network.NetworkStateListener;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.util.NetworkUtils;
import com.xiaomi.wearable.common.util.PermissionHelper;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.home.devices.normezo.NormezoBindFragment;
import com.xiaomi.wearable.home.devices.wearos.bind.BindWearOsActivity;
import com.xiaomi.wearable.home.devices.wearos.bind.BindWearOsFragment;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import sdk.wear.core.device.ble.BleScanConfig;
import product.cache.ProductCache;
import app.config.mvp.MvpFragment;
import app.config.server.WebUrlProvider;
import app.product.ProductInfoMapper;
import device.bind.ui.DeviceBindFragment;

public abstract class BaseScanDeviceFragment extends MvpFragment<ScanDeviceView, ScanDevicePresenter> implements NetworkStateListener, ScanDeviceView {
    @BindView(R.id.scan_guid_vstub)
    ViewStub guidStub;
    /**
     * Not bound from the layout; showDeviceList hides it only when something has assigned it.
     */
    LinearLayout tipLayout;
    @BindView(R.id.scan_device_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.scan_device_tip_tv)
    TextView scanDeviceTipTV;
    @BindView(R.id.scan_device_titlebar)
    TitleBar titleBar;
    @BindView(R.id.scan_imgv)
    ImageView scanImgView;
    @BindView(R.id.scan_device_btn)
    TextView scanBtn;
    @BindView(R.id.no_network_linear)
    View noNetView;
    @BindView(R.id.scan_help_tv)
    TextView scanHelpView;
    @BindView(R.id.scan_loading_view)
    LottieAnimationView loadingView;
    ScanDevicePageAdapter scanAdapter;
    /**
     * Same list instance as the one given to scanAdapter, so every change here needs a notify on
     * the adapter to appear.
     */
    ArrayList<ScanDeviceBean> scanDevices = new ArrayList<>();
    protected final int scanType = 1;
    private ScanHelper scanHelper;
    /**
     * Set by startBleScan; cleared by onInvisible and by the scan button so a later loadData or
     * tap can search again.
     */
    private boolean scanStarted = false;
    private MLAlertDialog locationDialog;
    private String[] locationPermissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION"};
    /**
     * When true the search tip stays visible through clearing, searching and offline states.
     */
    boolean showTip = false;
    /**
     * Bound to the main looper, so message 1, posted by onDeviceFound, redraws the list on the UI
     * thread; messages handled after the view is invalid are dropped.
     */
    protected Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NotNull Message msg) {
            super.handleMessage(msg);
            if (isInValid()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    onListUpdated();
                    break;
            }
        }
    };


    protected int getSearchTipResId() {
        return R.string.device_search_page_tips;
    }

    protected abstract String getScanTitle();

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_scan_device;
    }

    @Override
    protected View getTitleBar() {
        return titleBar;
    }

    @Override
    protected void initView(View rootView) {
        titleBar.setTitleResource(R.string.common_add_device);
        titleBar.setButtonBackgoundResouce(R.drawable.selector_btn_bg_gray);
        if (showTip) {
            scanDeviceTipTV.setVisibility(View.VISIBLE);
        }
        scanDeviceTipTV.setText(getSearchTipResId());
        // The adapter's third argument is whether productInfo is already set when the view is
        // built.
        scanAdapter = new ScanDevicePageAdapter(getActivity(), scanDevices, productInfo != null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(scanAdapter);
        DividerItemDecoration divider = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        divider.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(mActivity, R.drawable.shape_divider_transparent)));
        recyclerView.addItemDecoration(divider);
        scanHelper = new ScanHelper();
        // Registered here and removed in onDestroyView; network changes arrive in
        // onNetworkStateChanged.
        NetworkMonitor.getInstance().addListener(this);
        scanHelpView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void loadData() {
        // A scan already under way is left running; otherwise the first search starts after a
        // short delay.
        if (scanStarted) {
            return;
        }
        startScanDelayed(false);
    }

    private void clearScanResults() {
        // Only a non-empty list is cleared and the adapter notified, so repeated calls on an empty
        // list change no views.
        if (scanDevices != null && scanDevices.size() > 0) {
            scanDevices.clear();
            scanAdapter.notifyDataSetChanged();
            if (!showTip) {
                scanDeviceTipTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Puts the page into its searching state before permissions are checked, so the search screen
     * is shown even while a permission request is pending.
     */
    private void showSearching() {
        clearScanResults();
        noNetView.setVisibility(View.GONE);
        scanImgView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        scanBtn.setEnabled(false);
        scanBtn.setText(R.string.device_searching_nearby);
        // The button stays hidden until the presenter calls onSearchStarted.
        scanBtn.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        if (!showTip) {
            scanDeviceTipTV.setVisibility(View.GONE);
        }
        onScanStarted();
    }

    protected void onScanStarted() {

    }

    private void showNoNetwork() {
        clearScanResults();
        // Any running search is stopped before the offline view is shown; the button becomes an
        // enabled retry that restarts the scan with no delay.
        presenter.stopSearch();
        noNetView.setVisibility(View.VISIBLE);
        scanImgView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        if (!showTip) {
            scanDeviceTipTV.setVisibility(View.GONE);
        }
        loadingView.setVisibility(View.GONE);
        scanBtn.setText(R.string.device_bind_click_retry);
        scanBtn.setEnabled(true);
        onScanFailed();
    }

    protected void onScanFailed() {
    }

    private void checkPermissionAndScan() {
        showSearching();
        // Without the coarse location permission a request with code 1003 is made and the scan
        // continues in onRequestPermissionsResult; otherwise it goes straight to the location
        // check.
        if (PermissionHelper.getInstance().needsRequest(locationPermissions)) {
            PermissionHelper.getInstance().requestPermissions(this, locationPermissions, 1003);
        } else {
            checkLocationAndScan();
        }
    }

    private void showLocationDialog() {
        // An open dialog is dismissed first, so repeated calls do not stack dialogs.
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
            locationDialog = null;
        }
        // Not cancelable: the user must either open location settings or leave, since the cancel
        // button finishes the activity.
        locationDialog = new MLAlertDialog.Builder(mActivity)
                .setTitle2(R.string.device_search_open_location)
                .setCancelable(false)
                .setNegativeButton(R.string.common_go_open, (dialog, which) -> {
                    PermissionHelper.getInstance().requestLocationEnable(mActivity);
                })
                .setPositiveButton(R.string.common_cancel, (dialog, which) -> {
                    mActivity.finish();
                })
                .create();
        locationDialog.show();
    }

    private void checkLocationAndScan() {
        if (DateUtils2.isLocationEnabled(mActivity)) {
            startBleScan();
        } else {
            showLocationDialog();
        }
    }

    private void startBleScan() {
        // Marked started before the request so loadData skips any further start while this search
        // runs.
        scanStarted = true;
        setNeedAwaysToRefresh(true);
        presenter.requestSearch(productInfo, BleScanConfig.isEnabled());
    }

    ScanProductInfo productInfo;

    private void addDevice(ProductModel.Product product, BleDevice bleDevice) {
        ScanDeviceBean scanDevice = new ScanDeviceBean();
        // A page opened for one product labels every found device with that product; the generic
        // page uses the product looked up from the device's productId.
        if (productInfo != null) {
            scanDevice.setProductInfo(productInfo);
        } else {
            scanDevice.setProductInfo(ProductInfoMapper.toScanProductInfo(product));
        }
        scanDevice.setDevice(bleDevice);
        scanDevices.add(scanDevice);
    }

    protected abstract boolean matchesProduct(@NonNull ProductModel.Product product);

    @Override
    public void onDeviceFound(BleDevice bleDevice) {
        // Devices with no productId (0) or no MAC are only logged, never listed.
        if (bleDevice != null && bleDevice.productId != 0 && bleDevice.getMac() != null) {
            ProductModel.Product scanProduct = ProductCache.getInstance().getProduct(bleDevice.productId);
            LogUtils2.logInfo("SEARCH BLE,name:" + bleDevice.getName()
                    + " productId:" + bleDevice.productId
                    + " model:" + bleDevice.model
                    + " productName:" + (scanProduct == null ? "product==null" : scanProduct.productName)
                    + " mac:" + bleDevice.getMac()
                    + " rssi:" + bleDevice.rssi
            );
            // A device is listed only if its product is in the cache, passes the subclass filter
            // and its MAC is not listed yet; a second advertisement from the same MAC is dropped.
            if (scanProduct != null && matchesProduct(scanProduct) && !hasDevice(bleDevice.getMac())) {
                addDevice(scanProduct, bleDevice);
                uiHandler.obtainMessage(1).sendToTarget();
            }
        } else {
            if (bleDevice != null) {
                LogUtils2.logInfo("SEARCH BLE NullName:" + bleDevice.getName() + " productId:" + bleDevice.productId + " model:" + bleDevice.model + " mac:" + bleDevice.getMac());
            }
        }
    }

    /**
     * Linear scan over scanDevices; the only caller guarantees mac is non-null.
     */
    private boolean hasDevice(String mac) {
        if (scanDevices.size() == 0) {
            return false;
        }
        for (ScanDeviceBean deviceBean : scanDevices) {
            if (mac.equals(deviceBean.getMac())) {
                return true;
            }
        }
        return false;
    }

    protected void onListUpdated() {
        refreshDeviceList();
    }

    protected void showDeviceList() {
        recyclerView.setVisibility(View.VISIBLE);
        // The tip is shown once results exist, whatever showTip says.
        scanDeviceTipTV.setVisibility(View.VISIBLE);
        scanImgView.setVisibility(View.GONE);
        if (tipLayout != null) {
            tipLayout.setVisibility(View.GONE);
        }
    }

    void refreshDeviceList() {
        showDeviceList();
        scanAdapter.notifyDataSetChanged();
    }

    @Override
    protected ScanDevicePresenter createPresenter() {
        return new ScanDevicePresenter();
    }

    @Override
    protected ScanDeviceView createView() {
        return this;
    }

    @Override
    public void renderData(Object event) {
    }

    /**
     * With no network the offline view is shown and nothing is posted. Otherwise the permission
     * check runs after 100 ms, or 0 ms when immediately is true, and is skipped if the view has
     * become invalid by then.
     */
    private void startScanDelayed(boolean immediately) {
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            showNoNetwork();
        } else {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isInValid()) {
                        return;
                    }
                    checkPermissionAndScan();
                }
            }, immediately ? 0 : 100);
        }
    }

    @Override
    public void onNetworkStateChanged(boolean state) {
        if (isInValid()) {
            return;
        }
        // Only a prepared, resumed page reacts; reconnecting rescans at once without the post
        // delay, and disconnecting shows the offline view.
        if (isPrepared && isResumed()) {
            if (state) {
                checkPermissionAndScan();
            } else {
                showNoNetwork();
            }
        }
    }

    @Override
    public void onError(int status) {
        onViewStop();
    }

    @Override
    public void onViewStop() {
        if (isInValid()) {
            return;
        }
        // An empty result shows a toast even when the page is not resumed; resetting the button
        // and saving results need it resumed.
        if (scanDevices != null && scanDevices.size() == 0) {
            showToastMsg(getString(R.string.device_add_not_find_bluetooth_device));
        }
        if (isResumed()) {
            scanBtn.setEnabled(true);
            scanBtn.setText(R.string.device_search_again);
            loadingView.setVisibility(View.GONE);
            // Results are saved through scanHelper only for the generic page or an isWearOs
            // product.
            if (productInfo == null || productInfo.isWearOs) {
                scanHelper.saveScanResult(scanDevices);
            }
        }
    }

    @Override
    public void onSearchStopped() {
        PermissionHelper.getInstance().openAppSettings(mActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from permission settings, from location settings, or from the Bluetooth request,
        // which only continues on RESULT_OK. In each case, when the condition still
        // fails, the activity is closed.
        if (requestCode == PermissionHelper.REQUEST_CODE_SETTINGS) {
            if (!PermissionHelper.getInstance().needsRequest(locationPermissions)) {
                checkLocationAndScan();
            } else {
                mActivity.finish();
            }
        } else if (requestCode == PermissionHelper.REQUEST_CODE_LOCATION_SETTINGS) {
            if (DateUtils2.isLocationEnabled(mActivity)) {
                startBleScan();
            } else {
                mActivity.finish();
            }
        } else if (requestCode == PermissionHelper.REQUEST_CODE_BLUETOOTH) {
            if (resultCode != Activity.RESULT_OK) {
                mActivity.finish();
            } else {
                // This retry passes true as the second argument, where startBleScan passes
                // BleScanConfig.isEnabled().
                presenter.requestSearch(productInfo, true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        scanHelper.release();
        // Removing all callbacks also drops a scan still waiting in startScanDelayed, so it cannot
        // run against a destroyed view.
        uiHandler.removeCallbacksAndMessages(null);
        NetworkMonitor.getInstance().removeListener(this);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Leaving the page stops the search, cancels pending list updates and delayed starts, and
        // resets scanStarted so a later loadData starts a new scan.
        presenter.stopSearch();
        uiHandler.removeCallbacksAndMessages(null);
        scanStarted = false;
        clearScanResults();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        // All granted continues to the location check; any denial is handed to PermissionHelper.
        if (PermissionHelper.getInstance().checkAllGranted(requestCode, grantResults)) {
            checkLocationAndScan();
        } else {
            PermissionHelper.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void setListener() {
        // Relies on scanAdapter, which initView creates.
        scanAdapter.setItemClickListener((view, item) -> onItemClick(view, item));
        RxClickHelper.subscribeDebouncedClicks(scanHelpView, v -> SessionManager.getInstance().openWebPage(mActivity,
                getString(R.string.device_search_failed_help),
                WebUrlProvider.getConnectFailUrl(LocaleUtils.getLocaleTag())));
        RxClickHelper.subscribeDebouncedClicks(scanBtn, v -> {
            // Clearing scanStarted lets a tap restart the search immediately, including the retry
            // after a network loss.
            scanStarted = false;
            startScanDelayed(true);
        });
    }

    protected void onItemClick(View view, Object item) {
        ScanDeviceBean bean = (ScanDeviceBean) item;
        // Both bind flows get the found device under key_param1 and true under key_param2.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_param1", bean);
        bundle.putBoolean("key_param2", true);
        ScanProductInfo info = bean.getProductInfo();
        if (info.isWearOs) {
            if (scanHelper.isBound(bean.getMac())) {
                //已绑定设备
                bundle.putBoolean(BindWearOsFragment.KEY_BOUND, true);
            }
            SessionManager.getInstance().launchActivity(mActivity, BindWearOsActivity.class, bundle);

        } else {
            // Non-WearOS devices go to the Normezo or the generic BLE bind flow; key_param2 is
            // always true on this path.
            gotoPage(info.isNormeZo ? NormezoBindFragment.class : DeviceBindFragment.class, bundle);
        }
    }

    @Override
    public void onSearchStarted() {
        // The button, hidden by showSearching, and the loading animation appear once the presenter
        // confirms the search has begun.
        scanBtn.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }
}
