/*
 * Drives the binding of a watch, either from a node id passed in the arguments or from a scanned
 * Bluetooth device. onAttach chooses the path and fills nodeId, hasNodeId, productInfo and
 * scanDeviceBean; initView must run after that because the title reads productInfo. Each time the
 * fragment becomes visible, showContentView shows either the process view or the no-network view,
 * then either starts binding or picks a bottom-button state from the installed package's version.
 * setState records the state, inflates the bottom stub on first use and tags the button with the
 * state, so handleBottomButtonClick can dispatch on it. Binding goes through DeviceManager with
 * weak references to this fragment, and its onNodeFound, onBound and onBindFailed callbacks move
 * the fragment to state 1 or 2.
 */
package com.xiaomi.wearable.home.devices.wearos.bind;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.gms.wearable.Node;
import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.miot.core.bluetooth.ble.BleDevice;
import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable.common.event.EventSubscriber;
import com.xiaomi.wearable.common.util.AppStartHelper;
import com.xiaomi.wearable.common.util.ImageLoader;
import com.xiaomi.wearable.common.util.NetworkUtils;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.home.devices.common.device.add.ScanDeviceBean;
import com.xiaomi.wearable.home.devices.common.device.add.ScanProductInfo;
import com.xiaomi.wearable.home.devices.common.device.bind.BindStateView;
import com.xiaomi.wearable2.R;

import java.lang.ref.WeakReference;
import java.util.Objects;

import product.cache.ProductCache;
import app.config.server.WebUrlProvider;
import app.bluetooth.connect.DeviceManager;
import app.bluetooth.connect.DeviceSwitchNotifier;
import app.wearos.binder.NodeBindManager;
import device.base.DeviceModel2;
import device.base.SyncTarget;
import app.stat.AnalyticsEvent;
import app.stat.AnalyticsTracker;
import app.product.ProductInfoMapper;
import com.xiaomi.wearable.common.util.LogUtils2;

/**
 * Implements both NodeBindManager callbacks so DeviceManager can call back through the weak
 * references held in bindListener and deviceListener.
 */
@EventSubscriber
public class BindWearOsFragment extends BaseFragment implements BindStateView, NodeBindManager.BindCallback, NodeBindManager.NodeFoundCallback {
    public static final String KEY_BOUND = "key_bound";

    private TextView guidOneButton;
    private TextView guidTwoButton;
    @BindView(R.id.bind_device_titlebar)
    TitleBar titleView;

    //底部按钮viewstub
    @BindView(R.id.bind_bottom_btn_vstub)
    ViewStub bottomBtnViewStub;

    //底部布局结果显示
    private TextView resultTextView;
    //底部按钮
    private TextView bottomButton;

    private TextView helpTextView;

    /**
     * Stays null until setState inflates the bottom stub and initBottomViews looks it up.
     */
    private ConstraintLayout bottomLayout = null;

    //无网络vstub
    @BindView(R.id.bind_nonet_vstub)
    ViewStub noNetViewStub;

    /**
     * Null until showNoNetworkView first inflates its stub; hideNoNetworkView checks for null.
     */
    private View noNetworkView;

    @BindView(R.id.bind_process_wearos_vstub)
    ViewStub wearosBindProcessStub;

    //wearos插画
    @BindView(R.id.bind_device_img)
    ImageView deviceImagView;

    /**
     * Assigned when showWearosProcessView inflates its stub; hideWearosProcessView checks for
     * null.
     */
    private View wearosProcessView;

    @BindView(R.id.bind_bottom_paired_tips_vstub)
    ViewStub pairedTipVtub;

    private TextView pairedTipsView;


    /**
     * Set only on the scan path; the bottom-button cases 5 to 8 read the device from it.
     */
    private ScanDeviceBean scanDeviceBean;
    /**
     * On the node path this comes from the product cache and may stay null; on the scan path
     * onAttach throws if it is missing.
     */
    private ScanProductInfo productInfo;

    /**
     * Comes from the arguments, a new intent or onNodeFound, and is passed to
     * DeviceManager.registerConnectListener.
     */
    private String nodeId;
    /**
     * Non-null only after onBound; onBackPressed then switches to this device instead of finishing
     * the activity.
     */
    private DeviceModel2 bindResult;

    /**
     * Copied from scanDeviceBean when the bottom button is pressed in state 5, 6, 7 or 8;
     * onDeviceSelected uses it to tell whether the user has already acted.
     */
    private BleDevice bleDevice;

    //底部状态：1成功 2失败 3初始 4无网络 5下载 6前往 7更新 8配对中
    private int state = 3;

    /**
     * Chooses between onNodeIdSelected and onDeviceSelected in showContentView.
     */
    private boolean hasNodeId = false;

    /**
     * Holds the last failure code; a retry after code 17 passes clear=true to startBind, and a
     * success resets it to 0.
     */
    private int errorCode = 0;

    /**
     * Read from the arguments on the scan path only, and gates showPairedTips.
     */
    private boolean scanPaired = false;

    /**
     * Argument key under which onAttach looks for scanPaired.
     */
    public static String scanPairedKey = "key_scan_paired";
    private ScanProductInfo convertProduct(ProductModel.Product product) {
        return ProductInfoMapper.toScanProductInfo(product);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_bind_wearos_device;
    }

    @Override
    protected View getTitleBar() {
        return titleView;
    }
    /**
     * Routes the title-bar back button through onBackPressed, so it behaves like system back.
     */
    @Override
    protected void onLeftImageClick() {
        super.onLeftImageClick();
        onBackPressed();
    }
    /**
     * Has to run after the bottom stub is inflated, which is why setState calls it. Clicks are
     * debounced, so quick repeated taps do not start binding twice.
     */
    private void initBottomViews() {
        bottomLayout = rootView.findViewById(R.id.bind_bottom_cstlayout);
        bottomButton = rootView.findViewById(R.id.bind_bottom_btn);
        helpTextView = rootView.findViewById(R.id.bind_bottom_help_tv);
        resultTextView = rootView.findViewById(R.id.bind_bottom_result_tv);
        RxClickHelper.subscribeDebouncedClicks(bottomButton, v -> {
            handleBottomButtonClick();
        });
    }
    /**
     * Checks the network before any tag, including "complete". The tag is the int that
     * updateBottomButton stored with setTag, so toString gives its digits for parseInt. For
     * example, a failure with code 17 leaves tag 2 and errorCode 17, so this calls
     * startBind(true).
     */
    private void handleBottomButtonClick() {
        if (!NetworkUtils.isConnected(mActivity)) {
            showToastMsg(R.string.common_hint_network_unavailable);
            return;
        }
        int btnTag = Integer.parseInt(bottomButton.getTag().toString());
        switch (btnTag) {
            case 1://绑定成功
                onBackPressed();
                break;
            case 2:
                // Hides the result bar before rebinding; startBind shows the loading indicator.
                bottomLayout.setVisibility(View.GONE);
                if (errorCode == 17) {
                    startBind(true);
                } else {
                    startBind(false);
                }
                break;

            // Restores the image that showNoNetworkView hid, then showContentView checks the
            // network again and reruns the flow.
            case 4://无网络重试
                bottomLayout.setVisibility(View.GONE);
                deviceImagView.setVisibility(View.VISIBLE);
                showContentView();
                break;
            // Hands the device to DeviceManager before leaving for the app store, so it is known
            // when the user returns.
            case 5://下载
            case 7://更新应用
                bleDevice = scanDeviceBean.getDevice();
                DeviceManager.getInstance().setBleDevice(bleDevice);
                AppStartHelper.openAppStore(mActivity);
                break;
            // checkWearOsAppVersion re-reads the installed version, so this can still end in state
            // 5, 7 or 8.
            case 6://绑定并跳转
                bleDevice = scanDeviceBean.getDevice();
                DeviceManager.getInstance().setBleDevice(bleDevice);
                checkWearOsAppVersion();
                break;
            // The boolean result is ignored here; launchConfiguredIntent is called for the intent
            // it starts.
            case 8://已安装 开启服务
                bleDevice = scanDeviceBean.getDevice();
                DeviceManager.getInstance().setBleDevice(bleDevice);
                isWearOsSupported();
                break;
            default:
                break;
        }
    }


    @Override
    protected void initView(View view) {
        setStatusBarFontBlack(true);
        titleView.setTitle(getString(R.string.device_add_expression, productInfo == null ? "Mi Watch" : productInfo.productName));
        titleView.setButtonBackgoundResouce(R.drawable.selector_btn_bg_gray);
        // Measures the image once, after layout; removing the listener first stops it from running
        // on later layouts. For example, with a 1800 px screen and a 700 px image, 1800 < 2100, so
        // the image shrinks to 170dp and an already inflated process view gets a 30dp top margin.
        // The cast assumes the process view sits in a FrameLayout.
        deviceImagView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                deviceImagView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int bottom = deviceImagView.getHeight();
                int screenHeight = DensityUtils.getScreenHeight();
                if (screenHeight < bottom * 3) {
                    deviceImagView.getLayoutParams().height = DensityUtils.dp2px(170.0F);
                    deviceImagView.getLayoutParams().width = DensityUtils.dp2px(170.0F);
                    if (wearosProcessView != null) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) wearosProcessView.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.topMargin = DensityUtils.dp2px(30.0F);
                        }
                    }
                }
            }
        });
    }

    /**
     * Takes one of two argument shapes. If key_param3 is true, key_param2 is the node id and
     * key_param1 is a Bluetooth name prefix looked up in ProductCache, and a miss on "ABC" is
     * retried as "ABC ". Otherwise key_param1 is a ScanDeviceBean, and a missing device or product
     * throws. The class loader is set so that parcelable can be unmarshalled, and missing
     * arguments throw a NullPointerException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        Objects.requireNonNull(bundle).setClassLoader(BindWearOsFragment.class.getClassLoader());
        hasNodeId = bundle.getBoolean("key_param3");
        if (hasNodeId) {
            nodeId = bundle.getString("key_param2");
            String strProductInfo = bundle.getString("key_param1");
            ProductModel.Product product = ProductCache.getInstance().getProductByBltPrefix(strProductInfo);
            if (product == null && strProductInfo != null && !strProductInfo.endsWith(" ")) {
                strProductInfo += " ";
                product = ProductCache.getInstance().getProductByBltPrefix(strProductInfo);
            }
            if (product != null) {
                productInfo = convertProduct(product);
            }
        }else {
            scanDeviceBean = bundle.getParcelable("key_param1");
            if (scanDeviceBean.getDevice() == null) {
                throw new IllegalArgumentException("bleDevice can't be invalid");
            }
            productInfo = scanDeviceBean.getProductInfo();
            if (productInfo == null) {
                throw new IllegalArgumentException("product can't be invalid");
            }
            scanPaired = bundle.getBoolean(scanPairedKey, false);
        }
    }

    /**
     * Always returns true, so the host does not handle back a second time.
     */
    @Override
    public boolean onBackPressed() {
        if (bindResult != null) {
            DeviceSwitchNotifier.getInstance().switchToDevice(bindResult);
        } else {
            mActivity.finish();
        }
        return true;
    }


    @Override
    public void onNewIntent(Bundle intent) {
        super.onNewIntent(intent);
        handleNewIntent(intent);
    }

    /**
     * Moves the fragment onto the node path without starting a bind; the next showContentView, for
     * example from onVisible, acts on it. If key_param2 is absent, nodeId becomes null and
     * onNodeIdSelected waits for a node.
     */
    private void handleNewIntent(Bundle intent) {
        if (intent == null) {
            return;
        }
        nodeId = intent.getString("key_param2");
        hasNodeId = true;
        LogUtils2.logInfo(String.format("%s onNewIntent,nodeId:%s\n\n", "|WEAROS|BINDER|", nodeId));
    }

    /**
     * After a final result (state 1 or 2) it only clears loading, so the result stays on screen;
     * in any other state it reruns the whole content flow on every return to view.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        if (state == 1 || state == 2) {
            cancelLoading();
        } else {
            showContentView();
        }
    }

    @Override
    public void showBindFailed() {
        setState(2);
    }

    @Override
    public void showAddSuccess() {
        setState(1);
    }

    /**
     * Stores the state before updating views; the bottom stub is inflated on first use, detected
     * by the absence of its layout id.
     */
    private void setState(int state) {
        this.state = state;
        if (rootView.findViewById(R.id.bind_bottom_cstlayout) == null) {
            bottomBtnViewStub.inflate();
            initBottomViews();
        }
        updateBottomButton(state);
    }

    /**
     * Sends an analytics event that includes the product model, shows loading, and reuses the weak
     * reference so DeviceManager does not keep the fragment alive. A new reference is made only
     * when none exists or the old one was cleared.
     */
    private void startBind(boolean clear) {
        AnalyticsTracker.trackEvent(new AnalyticsEvent("bind", "bind_start_" + (productInfo != null ? productInfo.model : "null")));
        showLoading(R.string.device_binding);
        if (bindListener==null||bindListener.get()==null) {
            bindListener = new WeakReference<>(BindWearOsFragment.this);
        }
        DeviceManager.getInstance().registerConnectListener(nodeId, clear, bindListener);
    }
    private WeakReference<NodeBindManager.NodeFoundCallback> deviceListener;
    private WeakReference<NodeBindManager.BindCallback> bindListener;
    /**
     * Ignores callbacks after the fragment is no longer valid. A non-null node id moves the guide
     * highlight to step two and starts binding.
     */
    @Override
    public void onNodeFound(Node node) {
        if (isInValid()) {
            return;
        }
        if (node != null) {
            LogUtils2.logInfo(String.format("%s checkDeviceAndToStartServer:%s\n\n", "|WEAROS|BINDER|", node.toString()));
            nodeId = node.getId();
            hasNodeId = true;
            if (nodeId != null) {
                guidOneButton.setSelected(false);
                guidTwoButton.setSelected(true);
                startBind(false);
            }
        }
    }

    /**
     * The analytics event is sent before the validity check, so it is recorded even if the
     * fragment is gone. The result is kept for onBackPressed, and state 1 shows "complete".
     */
    @Override
    public void onBound(SyncTarget data) {
        AnalyticsTracker.trackEvent(new AnalyticsEvent("bind", "bind_success_" + (productInfo != null ? productInfo.model : "null")));
        if (isInValid()) {
            return;
        }
        errorCode = 0;
        boolean cl = cancelLoading();
        bindResult = data;
        LogUtils2.logInfo(String.format("%s start bind to server get devices success:%s,cancelLoading:%b\n\n", "|WEAROS|BINDER|", nodeId, cl));
        cancelLoading();
        showAddSuccess();
    }


    /**
     * Sets state 2 so the bottom button offers retry, then shows a toast chosen by code: 16 and 17
     * get their own messages and anything else gets the generic bind error.
     */
    @Override
    public void onBindFailed(int code) {
        AnalyticsTracker.trackEvent(new AnalyticsEvent("bind", "bind_fail_" + (productInfo != null ? productInfo.model : "null")));
        if (isInValid()) {
            return;
        }
        boolean cl = cancelLoading();
        errorCode = code;
        LogUtils2.logInfo(String.format("%s BindWearosFragment start bind to server error:%s,cancelLoading:%b\n\n", "|WEAROS|BINDER|", code + "", cl));
        showBindFailed();
        int msgRes;
        switch (code) {
            case 16:
                msgRes = R.string.wearos_connect_device;
                break;
            case 17:
                msgRes = R.string.device_bind_check_network_and_retry;
                break;
            default:
                msgRes = R.string.wearos_bind_error;
        }
        showToastMsg(msgRes);
    }

    @Override
    public void showProcessView() {
        wearosProcessView.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates the process stub once, detected by its view id, and looks up the two guide-step
     * buttons that the bind path highlights.
     */
    private void showWearosProcessView() {
        hideNoNetworkView();
        if (rootView.findViewById(R.id.bind_wearos_process_view) == null) {
            wearosBindProcessStub.inflate();
            wearosProcessView = rootView.findViewById(R.id.bind_wearos_process_view);
            guidOneButton = rootView.findViewById(R.id.guid_one_btn);
            guidTwoButton = rootView.findViewById(R.id.guid_two_btn);
        }
        wearosProcessView.setVisibility(View.VISIBLE);
    }

    /**
     * On the scan path, bleDevice is null until the user presses the bottom button. Before that,
     * step one is highlighted; after it, the fragment also listens for a node so that binding
     * starts when the watch appears.
     */
    private void onDeviceSelected() {
        if (bleDevice != null) {
            selectBindAction();
            registerDeviceListener();
        } else {
            guidOneButton.setSelected(true);
            guidTwoButton.setSelected(false);
            selectBindAction();
        }
    }

    /**
     * Without a node id, waits for onNodeFound; with one, highlights step two and binds right
     * away.
     */
    private void onNodeIdSelected() {
        if (nodeId == null) {
            registerDeviceListener();
        } else {
            guidOneButton.setSelected(false);
            guidTwoButton.setSelected(true);
            startBind(false);
        }
    }

    private void refreshDeviceImage() {
        if (productInfo != null) {
            ImageLoader.loadProductImage(deviceImagView, productInfo, 2);
        } else {
            deviceImagView.setImageResource(R.drawable.icon_default_device_big);
        }
    }

    /**
     * Checks availability with NetworkUtils.isNetworkAvailable, while the click handler uses
     * isConnected(mActivity).
     */
    private void showContentView() {
        if (NetworkUtils.isNetworkAvailable()) {
            LogUtils2.logInfo(String.format("%s showContentView,nodeId:%s\n\n", "|WEAROS|BINDER|", nodeId));
            refreshDeviceImage();
            showWearosProcessView();
            if (hasNodeId) {
                onNodeIdSelected();
            } else {
                onDeviceSelected();
            }
        } else {
            LogUtils2.logInfo(String.format("%s NoNetWork,nodeId:%s\n\n", "|WEAROS|BINDER|", nodeId));

            showNoNetworkView();
        }
    }

    /**
     * Hides the device image and switches to state 4, whose button reruns showContentView.
     */
    private void showNoNetworkView() {
        hideWearosProcessView();
        if (noNetworkView == null) {
            noNetViewStub.inflate();
            noNetworkView = rootView.findViewById(R.id.no_network_linear);
        }
        noNetworkView.setVisibility(View.VISIBLE);
        deviceImagView.setVisibility(View.GONE);
        setState(4);
    }

    private void registerDeviceListener() {
        if (deviceListener==null||deviceListener.get()==null) {
            deviceListener = new WeakReference<>(BindWearOsFragment.this);
        }
        DeviceManager.getInstance().registerDeviceListener(deviceListener);
    }

    /**
     * Does nothing unless the scan path flagged the device as paired; the stub is inflated only on
     * first use.
     */
    private void showPairedTips() {
        if (scanPaired) {
            if (rootView.findViewById(R.id.bind_paired_tips_tv) == null) {
                pairedTipVtub.inflate();
                pairedTipsView = rootView.findViewById(R.id.bind_paired_tips_tv);
            }
            pairedTipsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The tag stores the state for handleBottomButtonClick. State 2 leaves the result text as it
     * was and relies on the toast from onBindFailed. State 3 uses INVISIBLE, so the bar keeps its
     * space. State 8 changes only the button text and help visibility, leaving the rest as the
     * previous state set it.
     */
    private void updateBottomButton(int state) {
        bottomButton.setTag(state);
        switch (state) {
            case 2://绑定失败
                hidePairedTips();
                resultTextView.setTextColor(ContextCompat.getColor(mActivity, R.color.bind_fail_txt_color));
                bottomButton.setText(getString(R.string.common_retry));
                helpTextView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                break;
            case 1://绑定成功
                hidePairedTips();
                resultTextView.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black));
                resultTextView.setText(getString(R.string.device_bind_add_success));
                bottomButton.setText(getString(R.string.common_complete));
                helpTextView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                resultTextView.setVisibility(View.VISIBLE);
                break;
            case 4://无网络
                hidePairedTips();
                resultTextView.setTextColor(ContextCompat.getColor(mActivity, R.color.bind_normal_txt_color));
                resultTextView.setText(getString(R.string.common_hint_network_unavailable));
                bottomButton.setText(getString(R.string.device_bind_click_retry));
                helpTextView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                resultTextView.setVisibility(View.VISIBLE);
                break;
            case 3: //初始状态 -无任何显示
                helpTextView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.INVISIBLE);
                break;
            case 5://未安装 下载
                showPairedTips();
                resultTextView.setText(getString(R.string.wearos_bind_download_des));
                helpTextView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                resultTextView.setVisibility(View.VISIBLE);
                bottomButton.setText(getString(R.string.wearos_download));
                break;
            case 6://已安装 前往
                showPairedTips();
                resultTextView.setText("");
                helpTextView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                resultTextView.setVisibility(View.GONE);
                bottomButton.setText(getString(R.string.wearos_go));
                break;
            case 7://需要更新
                showPairedTips();
                resultTextView.setText(getString(R.string.wearos_bind_update_des));
                helpTextView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                resultTextView.setVisibility(View.VISIBLE);
                bottomButton.setText(getString(R.string.wearos_update));
                break;
            case 8://配对中
                helpTextView.setVisibility(View.GONE);
                bottomButton.setText(getString(R.string.wearos_pairing));
                break;
            default:
                break;
        }
    }

    private void hideWearosProcessView() {
        if (wearosProcessView != null) {
            wearosProcessView.setVisibility(View.GONE);
        }
    }

    private void hideNoNetworkView() {
        if (noNetworkView != null) {
            noNetworkView.setVisibility(View.GONE);
        }
    }

    private void hidePairedTips() {
        if (pairedTipsView != null) {
            pairedTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the version with getLongVersionCode on API 28 and above, otherwise versionCode, and
     * compares it with WebUrlProvider.sBuildId. For example, installed 100 against 120 gives state
     * 7. If it is at least that, isWearOsSupported launches the configured intent, and a true
     * result gives state 8, a false one state 7. A missing package gives 5.
     */
    private void checkWearOsAppVersion() {
        PackageInfo packageInfo = AppStartHelper.getWearOsPackageInfo(mActivity);
        showProcessView();
        int newState;
        if (packageInfo == null) {
            newState = 5;
        } else {
            long version = 0;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                version = packageInfo.getLongVersionCode();
            } else {
                version = (long) packageInfo.versionCode;
            }
            if (version < WebUrlProvider.sBuildId) {
                newState = 7;
            } else {
               if (isWearOsSupported()) {
                   newState = 8;
               }else {
                   newState = 7;
               }
            }
        }
        setState(newState);

    }

    /**
     * Uses the same version test as checkWearOsAppVersion but gives state 6 when up to date. It
     * returns early when the state is already 8, so a pairing in progress is not reset to "go" on
     * each return to view.
     */
    private void selectBindAction() {
        PackageInfo packageInfo = AppStartHelper.getWearOsPackageInfo(mActivity);
        int newState;
        if (packageInfo == null) {
            newState = 5;
        } else {
            long version = 0;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                version = packageInfo.getLongVersionCode();
            } else {
                version = (long) packageInfo.versionCode;
            }
            if (version < WebUrlProvider.sBuildId) {
                newState = 7;
            } else {
                if (state == 8) {
                    return;
                }
                newState = 6;
            }
        }
        setState(newState);
    }
    /**
     * Returns whatever launchConfiguredIntent returns when called with the application context;
     * callers rely both on that result and on the launch it performs.
     */
    private boolean isWearOsSupported() {
        return SessionManager.getInstance().launchConfiguredIntent(WearableApplication.getInstance().getApplicationContext());
    }
}
