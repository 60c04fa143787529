/*
 * Shows and edits the watch's lift-wrist screen wake setting: a mode and a start and end time. The
 * mode is an index into the screen_wake_states array; applyWristConfig uses 0 for all day, 1 for
 * scheduled and 2 for off. initView creates WristViewModel and observes its two LiveData, and
 * loadWristInfo starts a fetch whose result reaches onChanged and fills the views. Each edit, from
 * the mode dialog or a time picker, goes into the pending fields and is sent by saveWristScreen.
 * onSaveResult copies pending into the committed m-fields only when the save reports 0, so the
 * views show the last confirmed setting.
 */
package com.xiaomi.wearable.home.devices.common.wrist;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.app.setting.settingitem.LiftWristBrightView;
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable.common.util.TimeUtils;
import com.xiaomi.wearable.common.widget.TimePicker;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.common.widget.set.SetRightArrowView;
import com.xiaomi.wearable2.R;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;

public class WristScreenFragment extends BaseTitleBarFragment implements Observer<WristResult> {

    /**
     * WristScreenFragment_ViewBinding assigns these three rows, and clicks on all of them reach
     * onClick.
     */
    @BindView(R.id.state)
    SetRightArrowView mStateView;
    @BindView(R.id.start)
    SetRightArrowView mStartView;
    @BindView(R.id.end)
    SetRightArrowView mEndView;

    /**
     * Read once, when the fragment is constructed; a null device at initView disables the whole
     * screen.
     */
    private DeviceModel2 mDevice = DeviceManager.getInstance().getCurrentDevice();
    private WristViewModel mWristViewModel;
    private WearableApplication mWearableApplication = WearableApplication.getInstance();


    private String[] mStateNames = mWearableApplication.getResources().getStringArray(R.array.screen_wake_states);
    /**
     * Committed values are shown in the views and used to preset the pickers. Until the device
     * answers they default to 08:00–22:00 in the scheduled mode.
     */
    private int mStartHour = 8;
    private int mStartMinute;
    private int mEndHour = 22;
    private int mEndMinute;
    private int mState = 1;

    /**
     * Pending copies hold the values being sent to the device; they become committed only in
     * onSaveResult.
     */
    private int pendingStartHour = 8;
    private int pendingStartMinute;
    private int pendingEndHour = 22;
    private int pendingEndMinute;
    private int pendingState = 1;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_screent_wake;
    }

    @Override
    protected void initView(View rootView) {
        setTitle(R.string.wrist_screen_wake);
        // Without a device, no view model is created and no observer is registered, so the content
        // stays hidden.
        if (null == mDevice) {
            mContentView.setVisibility(View.GONE);
            ToastUtil.showShortResource(R.string.common_hint_unkonwn_error);
        } else {
            mWristViewModel = new ViewModelProvider(this).get(WristViewModel.class);
            // The fragment is both the observer (onChanged) and the lifecycle owner, so updates
            // stop once it is destroyed.
            mWristViewModel.wristResult.observe(this, this);
            mWristViewModel.saveResult.observe(this, result -> onSaveResult(result));
            loadWristInfo();
        }

    }


    @Override
    public void onChanged(@NonNull WristResult wristResult) {
        cancelLoading();
        // Any nonzero code is shown as unsupported firmware, and the content stays hidden from
        // loadWristInfo.
        if (wristResult.getCode() != 0) {
            ToastUtil.showShortResource(R.string.firmware_not_support);
        } else {
            mContentView.setVisibility(View.VISIBLE);
            applyWristConfig(wristResult.getBrightView());
        }
    }

    private void applyWristConfig(LiftWristBrightView wristInfo) {
        // Committed and pending state are set together here, so a later edit starts from what the
        // device reported.
        if (wristInfo.isEnable()) {
            if (wristInfo.isAllday()) {
                mState = pendingState = 0;
            } else {
                mState = pendingState = 1;
            }
            // Start and stop are minutes since midnight. For example, a start of 510 gives hour
            // 510 / 60 = 8 and minute 510 - 480 = 30, shown as 08:30.
            mStartHour = wristInfo.getStart() / 60;
            mStartMinute = wristInfo.getStart() - mStartHour * 60;
            updateTimeView(true, mStartHour, mStartMinute);
            setStartTime(mStartHour, mStartMinute);
            mEndHour = wristInfo.getStop() / 60;
            mEndMinute = wristInfo.getStop() - mEndHour * 60;
            updateTimeView(false, mEndHour, mEndMinute);
            setEndTime(mEndHour, mEndMinute);
        } else {
            // When disabled, the times keep their defaults or earlier values and only the mode
            // changes.
            mState = pendingState = 2;
        }
        updateStateView(mState);
    }


    /**
     * Every pending field is first reseeded from the committed values, so only the edited end
     * differs from the confirmed setting.
     */
    private void setTimeAndValidate(boolean isStart, int hour, int minute) {
        pendingState = mState;
        pendingStartMinute = mStartMinute;
        pendingStartHour = mStartHour;
        pendingEndMinute = mEndMinute;
        pendingEndHour = mEndHour;
        if (isStart) {
            pendingStartHour = hour;
            pendingStartMinute = minute;
        } else {
            pendingEndHour = hour;
            pendingEndMinute = minute;
        }
        long diff = TimeUtils.getIntervalMillis(pendingStartHour, pendingStartMinute,
                pendingEndHour, pendingEndMinute);
        // keep at least one hour between start and end
        if (diff < 3600000L) {
            // The side not being edited is moved. Picking start 23:15 sets end to (23 + 1) % 24 =
            // 0, giving 00:15. Picking end 00:40 sets start to (0 - 1 + 24) % 24 = 23, giving
            // 23:40; adding 24 keeps hour 0 from going negative.
            if (isStart) {
                pendingEndHour = (pendingStartHour + 1) % 24;
                pendingEndMinute = pendingStartMinute;
            } else {
                pendingStartHour = (pendingEndHour - 1 + 24) % 24;
                pendingStartMinute = pendingEndMinute;
            }
        }
        // The adjusted times are sent right away; nothing is committed until onSaveResult sees 0.
        saveWristScreen();
    }

    /**
     * Sets the committed and pending end together; it is called only when loading from the device.
     */
    private void setEndTime(int mEndHour, int mEndMinute) {
        this.mEndHour = mEndHour;
        this.pendingEndHour = mEndHour;
        this.mEndMinute = mEndMinute;
        this.pendingEndMinute = mEndMinute;
    }

    @SuppressLint("DefaultLocale")
    private void updateTimeView(boolean isStart, int hour, int minute) {
        // %02d pads to two digits, so hour 8 and minute 5 give 08:05.
        String text = String.format("%02d:%02d", hour, minute);
        (isStart ? mStartView : mEndView).setRightValue(text);
    }

    private void setStartTime(int mStartHour, int mStartMinute) {
        this.mStartHour = mStartHour;
        this.pendingStartHour = mStartHour;
        this.mStartMinute = mStartMinute;
        this.pendingStartMinute = mStartMinute;
    }


    private void onSaveResult(int result) {
        cancelLoading();
        // 1 maps to the unsupported-firmware message. Every other nonzero code, including the 255
        // the view model uses for a false result, maps to the generic error. On failure the
        // committed values and views stay as they were.
        if (0 == result) {
            // 保存成功
            mStartMinute = pendingStartMinute;
            mStartHour = pendingStartHour;
            mEndMinute = pendingEndMinute;
            mEndHour = pendingEndHour;
            mState = pendingState;
            updateStateView(mState);
            updateTimeView(true, mStartHour, mStartMinute);
            updateTimeView(false, mEndHour, mEndMinute);
        } else {
            ToastUtil.showShortResource(1 == result ? R.string.firmware_not_support : R.string.common_set_error);
        }
    }

    @OnClick({R.id.state, R.id.start, R.id.end})
    public void onClick(View v) {
        boolean isStart = false;
        switch (v.getId()) {
            // There is no break here: start sets isStart and falls through to the end case, so
            // both rows share showTimePicker.
            case R.id.start:
                isStart = true;
            case R.id.end:
                showTimePicker(isStart);
                break;
            case R.id.state:
                showModeDialog();
                break;
            default:
                break;
        }
    }

    private void showTimePicker(boolean isStart) {
        final TimePicker picker = new TimePicker(mActivity);
        picker.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        picker.setIs24HourView(true);
        // The picker opens at the committed time, not a pending one.
        picker.setCurrentHour(isStart ? mStartHour : mEndHour);
        picker.setCurrentMinute(isStart ? mStartMinute : mEndMinute);
        // The positive button carries the cancel label and only dismisses; the negative button,
        // labelled confirm, applies the picked time.
        new MLAlertDialog.Builder(mActivity)
                .setMessageWithFlag(getString(isStart ? R.string.wrist_screen_wake_start : R.string.wrist_screen_wake_end), true)
                .setThemeResId(R.drawable.common_popup_bg)
                .setCustomViewPadding(picker, 0, 0, 0, 0)
                .setPositiveButton(R.string.common_cancel, (dialog, which) -> dialog.dismiss())
                .setNegativeButton(R.string.common_confirm, (dialog, which) -> {
                    Integer hour = picker.getCurrentHour();
                    Integer minute = picker.getCurrentMinute();
                    setTimeAndValidate(isStart, hour.intValue(), minute.intValue());
                })
                .setAccentColor(0x50)
                .create()
                .show();

    }


    /**
     * state must be a valid index into mStateNames. The time rows are only editable in the scheduled
     * state.
     */
    private void updateStateView(int state) {
        mStateView.setRightValue(mStateNames[state]);
        // Only state 1 (scheduled) enables the time rows; 0 and 2 disable them.
        boolean enable = 1 == state;
        mStartView.setEnabled(enable);
        mEndView.setEnabled(enable);
    }

    private void loadWristInfo() {
        showLoading();
        // The content stays hidden until onChanged receives a zero code.
        mContentView.setVisibility(View.GONE);
        mWristViewModel.fetchWristInfo(mDevice);
    }

    private void showModeDialog() {
        new MLAlertDialog.Builder(mActivity)
                .setHint(mWearableApplication.getString(R.string.wrist_screen_wake))
                .setSingleChoiceItems(mStateNames, mState,
                        (dialog, which) -> {
                            // which is the chosen item's index and becomes the new mode directly;
                            // the times sent with it are whatever the pending fields hold.
                            pendingState = which;
                            saveWristScreen();
                            dialog.dismiss();
                        })
                .create().show();
    }

    private void saveWristScreen() {
        // The loading indicator stays up until onSaveResult calls cancelLoading.
        showLoading(false);
        mWristViewModel.saveWristInfo(mDevice, pendingState,
                pendingStartHour, pendingStartMinute, pendingEndHour, pendingEndMinute);
    }
}
