/*
 * Drives a device pairing screen over BLE: it labels the connect, verify and bind steps, builds
 * the BLE binder once the product is known, and reacts to connection events. onDeviceReady looks
 * up the product and creates bleSession. The listener from createBleCallback updates the screen
 * during connection, showing a verify dialog for motion-type devices and closing it on disconnect
 * or retry. bindWithCallback then forwards the binder's events to the screen's callback, and
 * onDestroyView releases the binder.
 */
package device.bind.ui;

import android.view.View;

import androidx.annotation.NonNull;

import app.config.server.WebUrlProvider;
import app.wearos.binder.BleDeviceBinder;
import com.xiaomi.common.util.LocaleUtils;
import com.xiaomi.miot.core.bluetooth.ble.callback.BleConnectCallback;
import com.xiaomi.miot.core.bluetooth.ble.callback.ConnectResultListener;
import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.home.devices.common.device.bind.BaseBindDeviceFragment;
import com.xiaomi.wearable2.R;

import java.lang.ref.WeakReference;

import product.cache.ProductCache;
import ecg.manager.DeviceTypeChecker;

public class DeviceBindFragment extends BaseBindDeviceFragment {

    private BleDeviceBinder bleSession;
    /**
     * Created on first use and reused, so later failures only replace its message.
     */
    private MLAlertDialog errorDialog;

    private void showConfirmDialog(String msg) {
        if (errorDialog == null) {
            errorDialog = new MLAlertDialog.Builder(mActivity)
                    .setHint(null)
                    .setNegativeButton(R.string.common_confirm, null)
                    .create();
        }
        errorDialog.setMessageSingleLine(msg, false);
        errorDialog.show();
    }

    private MLAlertDialog verifyDialog;

    /**
     * Shows the verify dialog only for motion-type devices. It returns silently when productInfo is
     * null.
     */
    private void startBind() {
        if (productInfo == null) {
            return;
        }
        if (!DeviceTypeChecker.getInstance().isMotionType(productInfo.model)) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.layout_ecg_verify_dialog, null);
        // A new non-cancelable dialog is built on each call; disposeBindRequest dismisses only the
        // one held last.
        verifyDialog = new MLAlertDialog.Builder(mActivity)
                .setThemeResId(R.color.common_transparent)
                .setCustomViewOnly(view)
                .setCancelable(false)
                .create();
        verifyDialog.show();
    }

    /**
     * Does nothing when no verify dialog was shown, for example for non-motion devices.
     */
    private void disposeBindRequest() {
        if (verifyDialog != null) {
            verifyDialog.dismiss();
        }
    }

    /** Held here because the binder keeps its listener only weakly. */
    private ConnectResultListener bindSteps;

    @Override
    public void bindWithCallback(@NonNull WeakReference<BleConnectCallback> callbackWeakReference) {
        // Requires onDeviceReady to have run first, because bleSession is assigned there.
        // The binder's bond (disconnect or retry) and account (ready or error) steps reach the
        // screen's callback as its verify and bind steps.
        bindSteps = new ConnectResultListener() {
            // Not forwarded; the screen callback receives nothing for this step.
            @Override
            public void onConnectPrepare() {
            }

            @Override
            public void onConnectSuccess() {
                // The weak reference is read on every event; once the screen has been collected,
                // the event is dropped.
                BleConnectCallback screen = callbackWeakReference.get();
                if (screen != null) screen.onConnectSuccess();
            }

            @Override
            public void onConnectFailure(int code) {
                BleConnectCallback screen = callbackWeakReference.get();
                if (screen != null) screen.onConnectFailure(code);
            }

            @Override
            public void onDisconnect() {
                BleConnectCallback screen = callbackWeakReference.get();
                if (screen != null) screen.onVerifySuccess();
            }

            @Override
            public void onConnectRetry(int code) {
                BleConnectCallback screen = callbackWeakReference.get();
                if (screen != null) screen.onVerifyFailure(code);
            }

            @Override
            public void onReady() {
                BleConnectCallback screen = callbackWeakReference.get();
                if (screen != null) screen.onBindSuccess();
            }

            @Override
            public void onError(int code) {
                BleConnectCallback screen = callbackWeakReference.get();
                if (screen != null) screen.onBindFailure(code);
            }
        };
        bleSession.bind(new WeakReference<>(bindSteps));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // bleSession stays null when onDeviceReady never ran or found no product.
        if (bleSession != null) {
            bleSession.destroy();
        }
    }

    @Override
    protected ConnectResultListener createBleCallback() {
        return new ConnectResultListener() {
            @Override
            public void onConnectPrepare() {

            }

            @Override
            public void onConnectFailure(int payload) {
                // failure code that requires clearing the system bond first
                if (payload == 22) {
                    // deviceId fills the string's placeholder; any other failure code shows
                    // nothing here.
                    showConfirmDialog(getString(R.string.ble_add_fail_clear_bond, deviceId));
                }
            }

            @Override
            public void onConnectSuccess() {
                startBind();
            }

            @Override
            public void onConnectRetry(int payload) {
                // The link built from the locale and the model is embedded in the hint text before
                // the verify dialog is closed.
                String webUrl = WebUrlProvider.getPairFailUrl(LocaleUtils.getLocaleTag(), productInfo.model);
                String resourceFailureContent = getResources().getString(R.string.device_bind_pair_failure, webUrl);
                showHintWithLink(resourceFailureContent);
                disposeBindRequest();
            }

            // Errors, like onConnectPrepare and onReady, cause no screen change in this listener.
            @Override
            public void onError(int errCode) {

            }

            @Override
            public void onDisconnect() {
                disposeBindRequest();
                // Here a disconnect counts as the verify step having succeeded, so its label
                // switches to the success text.
                verifyTv.setText(getString(R.string.device_bind_pair_success));
            }

            @Override
            public void onReady() {

            }
        };
    }

    @Override
    public void onProcessViewCreated() {
        // Sets the initial labels of the three steps; only the verify label is changed later, on
        // disconnect.
        connectTv.setText(getString(R.string.device_bind_connecting));
        verifyTv.setText(getString(R.string.device_bind_pair));
        bindTv.setText(getString(R.string.device_bind_bind_account));
    }

    @Override
    public void onDeviceReady() {
        // productInfo must already be set by the base fragment; an uncached product id ends the
        // screen.
        ProductModel.Product product = ProductCache.getInstance().getProduct(productInfo.productId);
        if (product == null) {
            showToastMsg(R.string.common_hint_not_support);
            goBack();
            return;
        }
        // The product's privateUUID and model configure the binder that bindWithCallback later
        // uses.
        bleSession = new BleDeviceBinder(deviceMac, product.privateUUID);
        bleSession.setBleName(product.model);
    }
}
