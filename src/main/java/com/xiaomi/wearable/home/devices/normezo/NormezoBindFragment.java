package com.xiaomi.wearable.home.devices.normezo;

import android.os.Bundle;
import android.view.View;

import com.xiaomi.common.util.AppUtils;
import com.xiaomi.miot.core.bluetooth.ble.callback.BleConnectCallback;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.home.devices.common.device.add.ScanNormeZoDeviceFragment;
import com.xiaomi.wearable.home.devices.common.device.bind.BaseBindDeviceFragment;
import com.xiaomi.wearable2.R;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

import app.config.server.WebUrlProvider;
import platform.library.module.core.device.manager.bind.presenter.BindPresenter;

/**
 * Bind screen variant that also offers a link to bind a different device, which opens the scan
 * screen.
 */
public class NormezoBindFragment extends BaseBindDeviceFragment {

    private BindPresenter bindPresenter;

    @Override
    public void bindWithCallback(WeakReference<BleConnectCallback> callback) {
        // bindPresenter is created in onDeviceReady, so this must not run before the device is
        // ready.
        bindPresenter.bind(callback);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        bindDesTV.setVisibility(View.GONE);
        toBindOtherTV.getPaint().setUnderlineText(true);
        toBindOtherTV.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter only exists if the device became ready; the bound flag is passed so
        // release can tell a finished bind from an abandoned one.
        if (null != bindPresenter) {
            bindPresenter.release(bound);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        RxClickHelper.subscribeDebouncedClicks(toBindOtherTV, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Bundle bundle = new Bundle();
                // The current device info is passed on, and key_param3 is set to true for the scan
                // screen.
                bundle.putParcelable("key_param1", productInfo);
                bundle.putBoolean("key_param3", true);
                gotoPage(ScanNormeZoDeviceFragment.class, bundle);
            }
        });
    }

    @Override
    protected BleConnectCallback createBleCallback() {
        return new BleConnectCallback() {

            @Override
            public void onConnectPrepare() {

            }

            @Override
            public void onConnectFailure(int errno) {
                bindDesTV.setVisibility(View.GONE);
            }

            @Override
            public void onConnectSuccess() {
                bindDesTV.setVisibility(View.VISIBLE);
                bindDesTV.setText(R.string.device_confirm_binding);
            }

            @Override
            public void onBindFailure(int errno) {
                bindDesTV.setVisibility(View.GONE);
            }

            @Override
            public void onVerifySuccess() {
                verifyTv.setText(getString(R.string.device_hm_verify_success));
            }

            // The hint text is built with the help URL for this device model inserted into it.
            @Override
            public void onVerifyFailure(int errno) {
                bindDesTV.setVisibility(View.GONE);
                String hint = getResources().getString(R.string.device_bind_verify_failure, WebUrlProvider.getHelpUrl(
                        AppUtils.getContext(), productInfo.model));

                showHintWithLink(hint);
            }

            // Once bound, the link to bind another device is hidden.
            @Override
            public void onBindSuccess() {
                bindDesTV.setVisibility(View.GONE);
                toBindOtherTV.setVisibility(View.GONE);
            }
        };
    }

    @Override
    protected void onProcessViewCreated() {
        connectTv.setText(getString(R.string.device_bind_connecting));
        verifyTv.setText(getString(R.string.device_hm_verify));
        bindTv.setText(getString(R.string.device_bind_bind_account));
    }

    @Override
    protected void onDeviceReady() {
        // deviceModel, deviceId and deviceMac must already be set when this is called.
        bindPresenter = new BindPresenter(deviceModel, deviceId, deviceMac);
    }

}
