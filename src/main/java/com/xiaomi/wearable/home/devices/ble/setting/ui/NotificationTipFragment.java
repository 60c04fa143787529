/*
 * Guides the user through three steps for phone notifications on a device: opening the system
 * notification-listener settings, opening a help web page about running in the background, and
 * opening the notification screen. onAttach resolves the device from the argument key_param1
 * before any click can happen. onClick then dispatches on the id of the step view that was tapped.
 */
package com.xiaomi.wearable.home.devices.ble.setting.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.common.util.LocaleUtils;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.home.devices.ble.notify.NotifyFragment;
import com.xiaomi.wearable2.R;

import java.util.Objects;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import app.config.server.WebUrlProvider;

public class NotificationTipFragment extends BaseFragment {
    private DeviceModel2 device;

    @BindView(R.id.set_toolbar)
    TitleBar mTitleBar;

    @Override
    protected View getTitleBar() {
        return this.mTitleBar;
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments must be present or requireNonNull throws. The device lookup can yield null,
        // which the click handlers treat as a removed device.
        this.device = DeviceManager.getInstance().getDeviceModel(Objects.requireNonNull(getArguments()).getString("key_param1"));
    }

    @OnClick({2131363447, 2131363448, 2131363449})
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // The device id is passed on only in step 3, so NotifyFragment receives the same
        // key_param1 this screen got; it is null when the device is gone.
        bundle.putString("key_param1", this.device != null ? this.device.getDid() : null);
        switch (view.getId()) {
            case R.id.step_1:
                // Step 1 needs no device, so it works even after the device was removed.
                DateUtils2.openNotificationListenerSettings(getContext());
                return;
            case R.id.step_2:
                if (this.device == null) {
                    goBack();
                    ToastUtil.showShortResource(R.string.common_hint_device_removed);
                    return;
                }
                // The help URL depends on both the current locale tag and the device model.
                SessionManager.getInstance().openWebPage(getContext(), getString(R.string.device_helper_keep_alive), WebUrlProvider.getBackgroundPermissionUrl(LocaleUtils.getLocaleTag(), this.device.getModel()));
                return;
            case R.id.step_3:
                // As in step 2, a removed device sends the user back with a toast.
                if (this.device == null) {
                    goBack();
                    ToastUtil.showShortResource(R.string.common_hint_device_removed);
                    return;
                }
                // The notification screen opens only for a connected device; otherwise a prompt to
                // connect is shown and the user stays on this screen.
                if (this.device.isConnected()) {
                    gotoPage(NotifyFragment.class, bundle);
                    return;
                } else {
                    ToastUtil.showShortResource(R.string.device_please_to_connect);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_ble_notification_tip;
    }
}
