/*
 * Shows and toggles the goal reminder setting when the current device is a connected
 * NormezoWearDevice. initView checks the device, wires the switch and calls loadState. loadState
 * hides the content while it reads the stored value, and shows the content again only on success.
 * Flipping the switch sends the new value to the device. The switch is set to that value when the
 * device answers true, and a false answer shows an error toast.
 */
package com.xiaomi.wearable.home.devices.ble.setting.ui;

import android.view.View;

import butterknife.BindView;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable.common.widget.set.SetSwitchView;
import com.xiaomi.wearable2.R;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import normezo.device.sync.NormezoWearDevice;
import app.wearos.ResultCallback;

public class GoalRemindFragment extends BaseTitleBarFragment {
    private static final String TAG = "GoalRemindFragment";
    @BindView(R.id.state)
    SetSwitchView mStateView;
    /**
     * Set only in initView once the device check passes. When the check fails it stays null, and
     * no switch callback is registered.
     */
    private NormezoWearDevice remindController;

    private void setRemind(final boolean value) {
        showLoading(false);
        // Either answer dismisses the loading state. An error shows no message and leaves the
        // switch as the user left it.
        remindController.setGoalRemind(value, new ResultCallback<Boolean>() {
            @Override
            public void onError(int errCode) {
                cancelLoading();
            }

            @Override
            public void onSuccess(Boolean data) {
                cancelLoading();
                if (data) {
                    updateSwitch(value);
                } else {
                    ToastUtil.showShortResource(R.string.common_set_error);
                }
            }
        });

    }

    private void updateSwitch(boolean state) {
        mStateView.setChecked(state);
    }

    private void loadState() {
        showLoading();
        mContentView.setVisibility(View.GONE);
        remindController
                .getGoalRemind(new ResultCallback<Boolean>() {
                    @Override
                    public void onError(int errCode) {
                        // On error, the content stays hidden because only onSuccess makes it
                        // visible again.
                        cancelLoading();
                    }

                    @Override
                    public void onSuccess(Boolean data) {
                        cancelLoading();
                        updateSwitch(data);
                        mContentView.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    protected boolean showTitleLine() {
        return false;
    }

    @Override
    protected void initView(View view) {
        setTitle(R.string.goal_remind);
        DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
        // If any of these checks fails, the content is hidden and the method returns before the
        // switch is wired.
        if (device == null || !(device instanceof NormezoWearDevice) || !device.isConnected()) {
            mContentView.setVisibility(View.GONE);
            ToastUtil.showShortResource(R.string.common_hint_unkonwn_error);
            return;
        }
        remindController = (NormezoWearDevice) device;
        // Every checked change on the switch sends its new value to the device through setRemind.
        mStateView.getSwitch().setOnCheckedChangeCallback((isChecked, button) -> setRemind(isChecked));
        loadState();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_goal_remind;
    }
}
