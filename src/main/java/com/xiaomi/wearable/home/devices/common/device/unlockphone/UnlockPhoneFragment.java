/*
 * initView attaches the switch listener and then asks the presenter for the current authorization
 * and the unlock-screen option. The presenter answers through renderData for the switch and
 * onUnlockItemChanged for the label. The presenter is built for DeviceManager's current device at
 * creation time.
 */
package com.xiaomi.wearable.home.devices.common.device.unlockphone;

import android.view.View;
import android.widget.TextView;


import com.xiaomi.wearable.common.widget.button.SwitchButton;
import com.xiaomi.wearable2.R;

import app.bluetooth.connect.DeviceManager;
import app.config.mvp.BaseMvpTitleBarFragment;

/**
 * Unlock the phone with the watch: one switch (authorize unlock, device type 2), refused while
 * the phone has no secure lock screen, and the unlock-screen option read from the settings cloud.
 */
public class UnlockPhoneFragment extends BaseMvpTitleBarFragment<UnlockPhoneCallback, UnlockPhonePresenter> implements UnlockPhoneCallback {

    private SwitchButton unlockSwitch;
    private TextView typeView;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_unlock_phone;
    }

    @Override
    protected void initView(View view) {
        setTitle(R.string.unlock_phone_title);
        unlockSwitch = view.findViewById(R.id.unlock_phone_switch);
        typeView = view.findViewById(R.id.unlock_phone_type);
        initSwitchCallback();
        presenter.getAuthorizeUnlock();
        presenter.getUnlockScreenType();
    }

    @Override
    protected UnlockPhonePresenter createPresenter() {
        return new UnlockPhonePresenter(DeviceManager.getInstance().getCurrentDevice());
    }

    @Override
    protected UnlockPhoneCallback createView() {
        return this;
    }

    @Override
    public void setSwitchChecked(boolean checked) {
        // The listener is detached while the state is set in code and then reattached. This way
        // restoring the switch from data, or flipping it back, sends no request to the device.
        unlockSwitch.setOnCheckedChangeCallback(null);
        unlockSwitch.setChecked(checked);
        initSwitchCallback();
    }

    private void initSwitchCallback() {
        unlockSwitch.setOnCheckedChangeCallback((isChecked, button) -> {
            // Turning the switch on needs a phone lock screen, and without one the switch is
            // flipped back with no request sent. Turning it off always goes to the presenter.
            if (isChecked && !presenter.hasScreenLockPwd(getContext())) {
                showToastMsg(R.string.unlock_phone_need_lock_screen);
                setSwitchChecked(false);
                return;
            }
            presenter.setAuthorizeUnlock(2, isChecked);
        });
    }

    @Override
    public void onUnlockItemChanged(int value) {
        // Value 1 shows the swipe label, and any other value, 0 included, shows the direct label.
        typeView.setText(value == 1 ? R.string.unlock_phone_type_swipe : R.string.unlock_phone_type_direct);
    }

    @Override
    public void renderData(Boolean data) {
        // A null answer leaves the switch off.
        setSwitchChecked(Boolean.TRUE.equals(data));
    }
}
