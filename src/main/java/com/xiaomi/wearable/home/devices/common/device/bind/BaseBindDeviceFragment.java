/*
 * Drives the screen that binds one scanned Bluetooth wearable. onAttach reads the device and
 * product from the arguments, and initView builds the subclass callback and calls showContentView.
 * That method checks the network, shows the device and, after the privacy dialog when it appears,
 * runs enableBluetoothThenBind. startBind then hands a weak reference to the inner bleListener to
 * the subclass's bindWithCallback. bleListener updates the connect, verify and bind step icons,
 * forwards each event to the subclass callback and switches the bottom bar, whose state number
 * also drives the bottom-button click and back handling.
 */
package com.xiaomi.wearable.home.devices.common.device.bind;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.xiaomi.common.util.LocaleUtils;
import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.miot.core.bluetooth.ble.BleDevice;
import com.xiaomi.miot.core.bluetooth.ble.callback.BleConnectCallback;
import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable.common.util.ViewUtils;
import com.xiaomi.wearable.common.util.html.HtmlUtils;
import com.xiaomi.wearable.common.util.ImageLoader;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.util.NetworkUtils;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.home.devices.common.device.add.ScanDeviceBean;
import com.xiaomi.wearable.home.devices.common.device.add.ScanProductInfo;
import com.xiaomi.wearable2.R;

import java.lang.ref.WeakReference;
import java.util.Objects;

import io.reactivex.disposables.Disposable;
import app.config.server.WebUrlProvider;
import app.bluetooth.connect.DeviceManager;
import app.stat.AnalyticsEvent;
import app.stat.AnalyticsTracker;

public abstract class BaseBindDeviceFragment extends BaseFragment implements BindStateView {

    @BindView(R.id.device_bind_other_tv)
    protected TextView toBindOtherTV;
    @BindView(R.id.device_bind_des_tv)
    protected TextView bindDesTV;

    @BindView(R.id.bind_device_toolbar)
    TitleBar titleBar;
    @BindView(R.id.bind_navigate_imgv)
    ImageView deviceImagView;
    @BindView(R.id.bind_device_name_tv)
    TextView deviceNameTv;
    /**
     * A ViewStub can be inflated only once, so showProcessView, setBottomState and showNoNetwork
     * each check whether their layout already exists before inflating.
     */
    @BindView(R.id.bind_process_vstub)
    ViewStub processViewStub;
    @BindView(R.id.bind_bottom_btn_vstub)
    ViewStub bottomBtnViewStub;
    @BindView(R.id.bind_nonet_vstub)
    ViewStub noNetViewStub;

    /**
     * Null until its stub is inflated: the process-step text and icon views come from the process
     * stub, and the bottom* views come from the bottom-button stub.
     */
    private ConstraintLayout processLayout;

    private TextView bottomButton;
    private TextView bottomResultTv;
    private TextView bottomHelpTv;
    private ConstraintLayout bottomLayout;
    private View noNetLayout;
    protected TextView connectTv;
    protected TextView verifyTv;
    protected TextView bindTv;
    private ImageView connectImageView;
    private ImageView verifyImageView;
    private ImageView bindImageView;

    protected String deviceId;
    protected String deviceMac;
    protected String deviceModel;
    protected ScanProductInfo productInfo;

    private MLAlertDialog confirmDialog;
    private MLAlertDialog privacyDialog;

    private Disposable mBindDisposable;
    private MLAlertDialog exitDialog;
    /**
     * callbackW is the weak handle passed to bindWithCallback, rebuilt in startBind only when
     * missing or cleared; callback is the subclass hook from createBleCallback, to which
     * bleListener forwards each event after updating the views.
     */
    private WeakReference<BleConnectCallback> callbackW;
    private BleConnectCallback callback;

    /**
     * Values used for bindState and callbackState; several share numbers with BindStateView's
     * bottom states (STATE_FAILED and STATE_PROCESSING are both 3, STATE_BOUND and
     * STATE_NO_NETWORK both 4), and setBottomState writes those interface values into bindState.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_BINDING = 1;
    private static final int STATE_CONNECTED = 2;
    private static final int STATE_BOUND = 4;
    private static final int STATE_FAILED = 3;
    private static final int STATE_BIND_FAILED = 5;

    /**
     * Starts at 3, the same value as STATE_PROCESSING, so pressing back before any bottom state is
     * set opens the exit dialog.
     */
    private int bindState = STATE_FAILED;
    /**
     * Set true only in onBindSuccess; protected so subclasses can read whether this attempt
     * finished binding.
     */
    protected boolean bound = false;

    /**
     * Step reached by the current attempt, reset to STATE_IDLE by onConnectPrepare;
     * onConnectSuccess acts only while idle, so a second connect-success in the same attempt is
     * ignored.
     */
    private int callbackState = STATE_IDLE;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_bind_device;
    }

    @Override
    protected View getTitleBar() {
        return titleBar;
    }

    @Override
    protected void initView(View contentView) {
        setStatusBarFontBlack(true);
        titleBar.setButtonBackgoundResouce(R.drawable.selector_btn_bg_gray);
        deviceImagView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout(){
                // Removed first so the size check runs once, on the first layout pass when the
                // image height is known.
                deviceImagView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int h  = deviceImagView.getHeight();
                int sw = DensityUtils.getScreenWidth();
                // Shrinks the image to a 170dp square when the screen is narrower than three image
                // heights, e.g. a 1080px screen with a 400px image gives 1080 < 1200 and shrinks
                // it.
                if (sw < h*3){
                    deviceImagView.getLayoutParams().height=DensityUtils.dpToPx(170.0F);
                    deviceImagView.getLayoutParams().width=DensityUtils.dpToPx(170.0F);
                }
            }
        });
        // callback must exist before showContentView, because that path can start binding and
        // bleListener forwards every event to it.
        callback = createBleCallback();
        showContentView();
    }

    protected abstract BleConnectCallback createBleCallback();

    @Override
    public void showAddSuccess() {
        setBottomState(STATE_SUCCESS);
    }

    @Override
    public void showProcessView() {
        // The layout is looked up by id rather than tracked in a field, so the stub is inflated
        // and its views cached only on the first call; later calls just make it visible again.
        if (rootView.findViewById(R.id.bind_process_cstlayout) == null) {
            processViewStub.inflate();
            processLayout = rootView.findViewById(R.id.bind_process_cstlayout);
            connectTv = rootView.findViewById(R.id.status_connect_tv);
            verifyTv = rootView.findViewById(R.id.status_verify_tv);
            bindTv = rootView.findViewById(R.id.status_bind_tv);
            connectImageView = rootView.findViewById(R.id.status_connect_imgv);
            verifyImageView = rootView.findViewById(R.id.status_verify_imgv);
            bindImageView = rootView.findViewById(R.id.status_bind_imgv);
            // Subclass hook run after the step views exist; showPendingStatus calls it again on
            // retry.
            onProcessViewCreated();
        }
        processLayout.setVisibility(View.VISIBLE);
    }

    protected abstract void onProcessViewCreated();

    /**
     * Called only from setBottomState when the bottom layout is absent; caches the bar's views,
     * hides the help text and routes debounced clicks to onBottomButtonClick.
     */
    private void inflateBottomButton() {
        bottomBtnViewStub.inflate();
        bottomLayout = rootView.findViewById(R.id.bind_bottom_cstlayout);
        bottomButton = rootView.findViewById(R.id.bind_bottom_btn);
        bottomHelpTv = rootView.findViewById(R.id.bind_bottom_help_tv);
        bottomHelpTv.setVisibility(View.GONE);
        bottomResultTv = rootView.findViewById(R.id.bind_bottom_result_tv);
        RxClickHelper.subscribeDebouncedClicks(bottomButton, view -> onBottomButtonClick());
    }

    private void onBottomButtonClick() {
        // Every button action needs the network, so nothing runs and a toast is shown while
        // offline.
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            showToastMsg(R.string.common_hint_network_unavailable);
            return;
        }
        // the button tag holds the bottom state it was last set to
        switch (Integer.parseInt(bottomButton.getTag().toString())) {
            case STATE_RETRY:
                bottomLayout.setVisibility(View.GONE);
                showPendingStatus();
                enableBluetoothThenBind();
                break;
            case STATE_SUCCESS:
                // After success the button opens the app guide page for this device model in the
                // current locale.
                SessionManager.getInstance().openWebPage(mActivity, false, WebUrlProvider.getAppGuideUrl(LocaleUtils.getLocaleTag(), deviceModel));
                break;
            // STATE_BOUND is 4, the same as STATE_NO_NETWORK, so this branch runs for the button
            // set by showNoNetwork: it hides the bar and reruns the network check and content
            // load.
            case STATE_BOUND:
                bottomLayout.setVisibility(View.GONE);
                showContentView();
                break;
        }
    }

    /**
     * Resets the three step icons for a new attempt and reruns the subclass hook so it can reset
     * its own process views.
     */
    private void showPendingStatus() {
        connectImageView.setImageResource(R.drawable.bind_connect_icon);
        verifyImageView.setImageResource(R.drawable.bind_round_icon);
        bindImageView.setImageResource(R.drawable.bind_round_icon);
        onProcessViewCreated();
    }

    /**
     * Built once and reused; its message is rebuilt on every show from the current locale tag and
     * device MAC.
     */
    private void showPrivacyDialog() {
        if (privacyDialog == null) {
            privacyDialog = new MLAlertDialog.Builder(mActivity)
                    .setTitle3(R.string.common_law_info)
                    .setCancelable(false)
                    .setPositiveButton(R.string.common_cancel, (dialog, which) -> {
                        // Marked cancelled before leaving; agreeing instead runs
                        // enableBluetoothThenBind.
                        bindState = STATE_CANCELLED;
                        goBack();
                    })
                    .setNegativeButton(R.string.common_agree_and_continue, (dialog, which) -> enableBluetoothThenBind())
                    .create();
        }
        String appContext = LocaleUtils.getLocaleTag();
        String content = getString(
                R.string.ble_privacy_message,
                WebUrlProvider.getPrivacyPolicyUrl(appContext, deviceMac),
                WebUrlProvider.getUserAgreementUrl(appContext, deviceMac));
        privacyDialog.setMessageSingleLine(HtmlUtils.toHtmlLinks(content), true);
        privacyDialog.show();
    }

    private void showDeviceInfo() {
        hideNoNetLayout();
        deviceNameTv.setVisibility(View.VISIBLE);
        deviceImagView.setVisibility(View.VISIBLE);
    }

    private void hideNoNetLayout() {
        if (noNetLayout != null) {
            noNetLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Guarded because the bound views are null outside the binding's lifetime.
     */
    private void hideDeviceInfo() {
        if (deviceNameTv != null) {
            deviceNameTv.setVisibility(View.GONE);
            deviceImagView.setVisibility(View.GONE);
        }
    }

    private void showNoNetwork() {
        hideDeviceInfo();
        if (noNetLayout == null) {
            noNetViewStub.inflate();
            noNetLayout = rootView.findViewById(R.id.no_network_linear);
        }
        noNetLayout.setVisibility(View.VISIBLE);
        setBottomState(STATE_NO_NETWORK);
    }

    /**
     * Any earlier pending check is disposed first, so at most one subscription is live and a late
     * result cannot start a second bind.
     */
    private void enableBluetoothThenBind() {
        disposeBindRequest();
        // A true emission moves the screen into processing and starts binding; false or an error
        // only shows a toast and leaves the current bottom state in place.
        mBindDisposable = DeviceManager.getInstance().checkDeviceOnline().subscribe(enable -> {
            if (enable) {
                setBottomState(STATE_PROCESSING);
                showProcessView();
                startBind();
            } else {
                showToastMsg(R.string.common_hint_bluetooth_open_failure);
            }
        }, e -> showToastMsg(R.string.common_hint_bluetooth_open_failure));
    }

    /**
     * Created once with a single confirm button; later calls only replace the message.
     */
    private void showConfirmDialog(String msg) {
        if (confirmDialog == null) {
            confirmDialog = new MLAlertDialog.Builder(mActivity)
                    .setHint(null)
                    .setNegativeButton(R.string.common_confirm, null)
                    .create();
        }
        confirmDialog.setMessageSingleLine(msg, false);
        confirmDialog.show();
    }

    private void setBottomState(int state) {
        // A new state closes a visible exit prompt, so the prompt never stays over a result it was
        // not opened for.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        // Recorded before the switch, so onBackPressed sees the new value even for states that
        // return early.
        bindState = state;
        if (rootView.findViewById(R.id.bind_bottom_cstlayout) == null) {
            inflateBottomButton();
        }
        // The tag is what onBottomButtonClick parses to pick its action.
        bottomButton.setTag(state);
        switch (state) {
            case STATE_NO_NETWORK:
                bottomResultTv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.bind_normal_txt_color));
                bottomResultTv.setText(getString(R.string.common_hint_network_unavailable));
                bottomButton.setText(getString(R.string.device_bind_click_retry));
                break;
            case STATE_SUCCESS:
                bottomResultTv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.common_black));
                bottomResultTv.setText(getString(R.string.device_bind_add_success));
                bottomButton.setText(getString(R.string.common_complete));
                break;
            // No result text is set here; the failure handlers call showHintWithLink right after
            // showBindFailed to supply it.
            case STATE_RETRY:
                bottomResultTv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.bind_fail_txt_color));
                bottomButton.setText(getString(R.string.common_retry));
                break;
            // INVISIBLE rather than GONE keeps the bar's space while the steps run, and returns
            // before the bar is shown.
            case STATE_PROCESSING:
                bottomHelpTv.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.INVISIBLE);
                return;
            // Any other value updates bindState and the tag but leaves the bar's text and
            // visibility unchanged.
            default:
                return;
        }
        bottomHelpTv.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called from initView and from the no-network button branch; offline it shows the no-network
     * layout instead of the device.
     */
    private void showContentView() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            showDeviceInfo();
            ImageLoader.loadProductImage(deviceImagView, productInfo, 2);
            deviceNameTv.setText(productInfo.productName);
            if (!productInfo.needPrivacy) {
                showPrivacyDialog();
            } else {
                enableBluetoothThenBind();
            }
        } else {
            showNoNetwork();
        }
    }

    /**
     * Logs a start event tagged with the product model, or "null" when there is no product info.
     */
    private void startBind() {
        AnalyticsTracker.trackEvent(new AnalyticsEvent("bind", "bind_start_" + (productInfo != null ?
                productInfo.model : "null")));
        // bleListener is a field, so the fragment keeps it reachable; the weak reference lets the
        // binding code hold the listener without keeping it reachable on its own.
        if (callbackW == null || callbackW.get() == null) {
            callbackW = new WeakReference<>(bleListener);
        }
        // Resets callbackState to idle and shows the connect icon before each attempt, so
        // connect-success is accepted again after a retry.
        bleListener.onConnectPrepare();
        bindWithCallback(callbackW);
    }

    protected abstract void bindWithCallback(WeakReference<BleConnectCallback> callbackW);

    /**
     * Also called from onDestroyView, so no subscription result reaches the views after they are
     * gone.
     */
    private void disposeBindRequest() {
        if (mBindDisposable != null && !mBindDisposable.isDisposed()) {
            mBindDisposable.dispose();
        }
        mBindDisposable = null;
    }

    /**
     * Needs bottomResultTv, which exists only after setBottomState has inflated the bar, which is
     * why the failure handlers call showBindFailed first.
     */
    protected void showHintWithLink(String hint) {
        String[] linkText = new String[1];
        linkText[0] = getString(R.string.common_view_help);
        bottomResultTv.setText(HtmlUtils.toHtmlLinks(hint, linkText));
        // Without LinkMovementMethod the help link would render but not respond to taps.
        bottomResultTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Each handler returns early when isInValid() is true; the analytics events in the success and
     * failure handlers are sent before that check, so they are logged either way.
     */
    private BleConnectCallback bleListener = new BleConnectCallback() {

        // Marks the connect step done and moves the progress icon to the verify step.
        @Override
        public void onConnectSuccess() {
            if (isInValid()) return;
            if (callbackState != STATE_IDLE) return;
            ViewUtils.hide(connectImageView);
            connectTv.setText(getString(R.string.device_bind_connect_success));
            connectImageView.setImageResource(R.drawable.bind_success_icon);
            if (callback != null) {
                callback.onConnectSuccess();
            }
            verifyImageView.setImageResource(R.drawable.bind_connect_icon);
            ViewUtils.show(verifyImageView);
            callbackState = STATE_CONNECTED;
        }

        // Called directly by startBind before each bind, not only by the binder.
        @Override
        public void onConnectPrepare() {
            ViewUtils.show(connectImageView);
            callbackState = STATE_IDLE;
        }

        @Override
        public void onConnectFailure(int errCode) {
            // only error code 0 is handled here
            if (errCode != 0) return;
            // Connect failure sets the retry button, a hint linking to the connect-failure page,
            // and the failed icon on all three steps.
            AnalyticsTracker.trackEvent(new AnalyticsEvent("bind", "bind_fail_" + (productInfo != null ?
                    productInfo.model : "null")));
            if (isInValid()) return;
            ViewUtils.show(connectImageView);
            showBindFailed();
            String hint = getResources().getString(R.string.device_bind_connect_failure,
                    WebUrlProvider.getConnectFailUrl(LocaleUtils.getLocaleTag()));
            showHintWithLink(hint);
            connectTv.setText(getString(R.string.common_connect));
            connectImageView.setImageResource(R.drawable.bind_fail_icon);
            verifyImageView.setImageResource(R.drawable.bind_fail_icon);
            bindImageView.setImageResource(R.drawable.bind_fail_icon);
            if (callback != null) {
                callback.onConnectFailure(errCode);
            }
        }

        // Sets bound, switches the bottom bar to success, marks the bind step done and then
        // notifies the subclass.
        @Override
        public void onBindSuccess() {
            AnalyticsTracker.trackEvent(new AnalyticsEvent("bind", "bind_success_" + (productInfo != null ?
                    productInfo.model : "null")));
            if (isInValid()) return;
            ViewUtils.hide(bindImageView);
            bound = true;
            showAddSuccess();
            bindImageView.setImageResource(R.drawable.bind_success_icon);
            bindTv.setText(getString(R.string.device_bind_success));
            if (callback != null) {
                callback.onBindSuccess();
            }
        }

        // Marks verify done and moves the progress icon to the bind step; callbackState becomes
        // STATE_BOUND.
        @Override
        public void onVerifySuccess() {
            if (isInValid()) return;
            ViewUtils.hide(verifyImageView);
            verifyImageView.setImageResource(R.drawable.bind_success_icon);
            if (callback != null) {
                callback.onVerifySuccess();
            }
            bindImageView.setImageResource(R.drawable.bind_connect_icon);
            ViewUtils.show(bindImageView);
            callbackState = STATE_BOUND;
        }

        // Bind failure sets the retry button and a hint linking to the bind-failure page for this
        // product model.
        @Override
        public void onBindFailure(int errCode) {
            AnalyticsTracker.trackEvent(new AnalyticsEvent("bind", "bind_fail_" + (productInfo != null ?
                    productInfo.model : "null")));
            if (isInValid()) return;
            ViewUtils.hide(bindImageView);
            ViewUtils.hide(verifyImageView);
            ViewUtils.hide(connectImageView);
            showBindFailed();
            String hintText = getResources().getString(R.string.device_bind_send_failure,
                    WebUrlProvider.getBindFailUrl(LocaleUtils.getLocaleTag(), productInfo.model));
            showHintWithLink(hintText);
            ImageView failedImg;
            // Code 2 shows the ble_error_have_bound dialog and marks the connect step failed; any
            // other code marks the bind step failed.
            if (errCode == 2) {
                showConfirmDialog(getString(R.string.ble_error_have_bound));
                connectTv.setText(getString(R.string.common_connect));
                failedImg = connectImageView;
            } else {
                failedImg = bindImageView;
            }
            failedImg.setImageResource(R.drawable.bind_fail_icon);
            if (callback != null) {
                callback.onBindFailure(errCode);
            }
            callbackState = STATE_BIND_FAILED;
        }


        // Verify failure hides all icons, sets retry, and marks verify and bind failed without
        // changing the bottom result text.
        @Override
        public void onVerifyFailure(int code) {
            AnalyticsTracker.trackEvent(new AnalyticsEvent("bind", "bind_fail_" + (productInfo != null ?
                    productInfo.model : "null")));
            if (isInValid()) return;
            ViewUtils.hide(bindImageView);
            ViewUtils.hide(verifyImageView);
            ViewUtils.hide(connectImageView);
            showBindFailed();
            verifyImageView.setImageResource(R.drawable.bind_fail_icon);
            bindImageView.setImageResource(R.drawable.bind_fail_icon);
            if (callback != null) {
                callback.onVerifyFailure(code);
            }
            callbackState = STATE_FAILED;
        }

    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws if the fragment was created without arguments.
        Bundle argv = Objects.requireNonNull(getArguments());
        // The class loader must be set before getParcelable, so the bundle can rebuild the
        // ScanDeviceBean class.
        argv.setClassLoader(getClass().getClassLoader());
        ScanDeviceBean scanDeviceBean = argv.getParcelable("key_param1");
        BleDevice device = scanDeviceBean.getDevice();
        productInfo = scanDeviceBean.getProductInfo();
        deviceId = device.getDeviceId();
        deviceMac = device.getMac();
        deviceModel = device.getModel();
        // All four values are used later without null checks, so any missing one ends the activity
        // before onDeviceReady runs.
        if (productInfo == null || deviceId == null || deviceMac == null || deviceModel == null) {
            showToastMsg(R.string.common_hint_ble_error);
            mActivity.finish();
        } else {
            onDeviceReady();
        }
    }

    protected abstract void onDeviceReady();

    /**
     * Uses bindState values from setBottomState: 1 (success, equal to STATE_BINDING) sends the
     * switch-device action, 3 (processing or the initial value) asks for confirmation, and every
     * other value, such as retry, finishes the activity.
     */
    @Override
    public boolean onBackPressed() {
        if (bindState == STATE_BINDING) {
            MainActivity.sendAction("wear.action.SWITCH_DEVICE", null);
        } else if (bindState == STATE_FAILED) {
            // Built once; confirming finishes the activity, cancelling just closes it.
            if (exitDialog == null) {
                exitDialog = new MLAlertDialog.Builder(mActivity)
                        .setHint(null)
                        .setTitle3(getString(R.string.device_bind_exit_alert, productInfo.productName))
                        .setNegativeButton(R.string.common_confirm, (dialog, which) -> {
                            Objects.requireNonNull(getActivity()).finish();
                        })
                        .setPositiveButton(R.string.common_cancel, null)
                        .create();
            }
            if (!exitDialog.isShowing()) {
                exitDialog.show();
            }
        } else {
            Objects.requireNonNull(getActivity()).finish();
        }
        // Always reports the event handled, so the default back handling never runs.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a pending online check so its callback cannot touch destroyed views.
        disposeBindRequest();
    }

    @Override
    protected void onLeftImageClick() {
        super.onLeftImageClick();
        // The title bar's back button follows the same bindState rules as the system back key.
        onBackPressed();
    }

    @Override
    public void showBindFailed() {
        setBottomState(STATE_RETRY);
    }
}
