/*
 * Edits a device's sedentary reminder: an on/off switch, a start and end time, and a siesta
 * switch. Values arrive through SedentaryViewModel.sedentaryLiveData into onChanged and
 * applyState, which set both the confirmed fields and the pending fields. Each user edit changes
 * only pending fields and calls saveSettings. onSaveResult, fed by setResultLiveData, copies
 * pending into confirmed and redraws on success, or shows an error toast on failure. initView must
 * pass its device checks before the view model and switch callbacks exist.
 */
package com.xiaomi.wearable.home.devices.ble.setting.ui;

import android.annotation.SuppressLint;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable.common.util.TimeUtils;
import com.xiaomi.wearable.common.widget.TimePicker;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.common.widget.set.SetRightArrowView;
import com.xiaomi.wearable.common.widget.set.SetSwitchView;
import com.xiaomi.wearable2.R;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import app.ble.settings.presenter.SedentaryViewModel;
import proto.payload.CommonProtos;
import proto.payload.SettingProtos;

public class SedentaryFragment extends BaseTitleBarFragment implements Observer<SettingProtos.SedentaryReminder> {
    private static final String TAG = "Sedentary";
    private SedentaryViewModel viewModel;
    @BindView(R.id.end)
    SetRightArrowView mEndView;
    @BindView(R.id.siesta)
    SetSwitchView mSiestaView;
    @BindView(R.id.start)
    SetRightArrowView mStartView;
    @BindView(R.id.state)
    SetSwitchView mStateView;
    /**
     * Confirmed values, used to seed the pickers; the 08:00 to 22:00 defaults apply only until the
     * device's settings arrive.
     */
    private int startHour = 8;
    private int startMinute = 0;
    private int endHour = 22;
    private int endMinute = 0;
    private boolean enabled = true;
    // The pending values are what was last sent to the device; they replace the
    // confirmed values once saving succeeds.
    private boolean pendingEnabled = true;
    private boolean siestaEnabled = true;
    private boolean pendingSiestaEnabled = true;
    private int pendingStartHour = 8;
    /**
     * Field initializers run in textual order, so startMinute and endMinute are already 0 when
     * they are copied here.
     */
    private int pendingStartMinute = this.startMinute;
    private int pendingEndHour = 22;
    private int pendingEndMinute = this.endMinute;
    /**
     * Taken from the current device when the fragment is constructed; initView checks it before
     * any request.
     */
    DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();

    /**
     * Sets both the confirmed and the pending end time on load, so a later edit starts from the
     * device's values.
     */
    private void applyEndTime(CommonProtos.TimeOfDay time) {
        this.pendingEndHour = time.hour;
        this.endHour = time.hour;
        this.pendingEndMinute = time.minute;
        this.endMinute = time.minute;
    }

    /**
     * Rebuilds the pending start and end from the confirmed ones and then replaces the bound that
     * was picked, so an earlier unsaved pick is discarded.
     */
    private void onTimePicked(boolean isStart, int hour, int minute) {
        this.pendingStartMinute = this.startMinute;
        this.pendingStartHour = this.startHour;
        this.pendingEndMinute = this.endMinute;
        this.pendingEndHour = this.endHour;
        if (isStart) {
            this.pendingStartHour = hour;
            this.pendingStartMinute = minute;
        } else {
            this.pendingEndHour = hour;
            this.pendingEndMinute = minute;
        }
        // TimeUtils.getIntervalMillis gives the span from pending start to pending end, which is
        // compared against one hour below.
        long duration = TimeUtils.getIntervalMillis(this.pendingStartHour, this.pendingStartMinute, this.pendingEndHour, this.pendingEndMinute);
        Log.d(TAG, "selectTime: left = " + duration);
        // Keep at least one hour between start and end by moving the other bound.
        if (duration < DateUtils.HOUR_IN_MILLIS) {
            if (isStart) {
                // Moving the end: a start of 23:30 gives an end hour of (23+1)%24 = 0, so the end
                // becomes 00:30; the minute is copied.
                this.pendingEndHour = (this.pendingStartHour + 1) % 24;
                this.pendingEndMinute = this.pendingStartMinute;
            } else {
                // Moving the start: an end of 00:15 gives a start hour of (0+24-1)%24 = 23, so the
                // start becomes 23:15; adding 24 keeps the hour non-negative before the modulo.
                this.pendingStartHour = ((this.pendingEndHour + 24) - 1) % 24;
                this.pendingStartMinute = this.pendingEndMinute;
            }
        }
        saveSettings();
    }

    /**
     * Same as applyEndTime, but for the start bound.
     */
    private void applyStartTime(CommonProtos.TimeOfDay time) {
        this.pendingStartHour = time.hour;
        this.startHour = time.hour;
        this.pendingStartMinute = time.minute;
        this.startMinute = time.minute;
    }

    /**
     * A null start or end time in the reply leaves the matching bound and its label at their
     * previous values.
     */
    private void applyState(SettingProtos.SedentaryReminder info) {
        this.pendingEnabled = info.enable;
        this.enabled = info.enable;
        CommonProtos.TimeOfDay startTime = info.startTime;
        if (startTime != null) {
            showTime(true, startTime.hour, startTime.minute);
            applyStartTime(info.startTime);
        }
        CommonProtos.TimeOfDay endTime = info.endTime;
        if (endTime != null) {
            showTime(false, endTime.hour, endTime.minute);
            applyEndTime(info.endTime);
        }
        this.pendingSiestaEnabled = info.siestaEnable;
        this.siestaEnabled = info.siestaEnable;
        this.mSiestaView.setChecked(info.siestaEnable);
        // Called last so that the main switch and the enabled state of the other rows follow the
        // reply's enable flag.
        updateEnabledState(info.enable);
    }

    @SuppressLint({"DefaultLocale"})
    private void showTime(boolean isStart, int hour, int minute) {
        (isStart ? this.mStartView : this.mEndView).setRightValue(String.format("%02d:%02d", hour, minute));
    }

    /**
     * Only success promotes pending to confirmed and redraws every control. On failure the
     * confirmed fields and controls stay as they were and a toast is shown.
     */
    private void onSaveResult(boolean success) {
        cancelLoading();
        if (success) {
            this.startMinute = this.pendingStartMinute;
            this.startHour = this.pendingStartHour;
            this.endMinute = this.pendingEndMinute;
            this.endHour = this.pendingEndHour;
            this.enabled = this.pendingEnabled;
            this.siestaEnabled = this.pendingSiestaEnabled;
            updateEnabledState(this.pendingEnabled);
            this.mSiestaView.setChecked(this.siestaEnabled);
            showTime(true, this.startHour, this.startMinute);
            showTime(false, this.endHour, this.endMinute);
            return;
        }
        ToastUtil.showShortResource(R.string.common_set_error);
    }

    private void showTimePickerDialog(final boolean isStart) {
        final TimePicker timePicker = new TimePicker(this.mActivity);
        timePicker.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        timePicker.setIs24HourView(true);
        // The picker opens at the confirmed time of the chosen bound, not at any pending value.
        timePicker.setCurrentHour(isStart ? this.startHour : this.endHour);
        timePicker.setCurrentMinute(isStart ? this.startMinute : this.endMinute);
        new MLAlertDialog.Builder(this.mActivity).setMessageWithFlag((CharSequence) getString(isStart ? R.string.wrist_screen_wake_start : R.string.wrist_screen_wake_end), true).setThemeResId(R.drawable.common_popup_bg).setCustomViewPadding(timePicker, 0, 0, 0, 0).setPositiveButton(R.string.common_cancel, (dialog, which) -> dialog.dismiss()).setNegativeButton(R.string.common_confirm, (dialog, which) -> {
            onTimePicked(isStart, timePicker.getCurrentHour().intValue(), timePicker.getCurrentMinute().intValue());
        }).setAccentColor(80).create().show();
    }

    /**
     * When the reminder is off, the time rows and the siesta switch are disabled, and the main
     * switch shows off.
     */
    private void updateEnabledState(boolean checked) {
        this.mStateView.setChecked(checked);
        this.mStartView.setEnabled(checked);
        this.mEndView.setEnabled(checked);
        this.mSiestaView.setEnabled(checked);
    }

    private void requestSettings() {
        showLoading();
        // Content is hidden (GONE) until onChanged receives a non-null reply and makes it visible.
        this.mContentView.setVisibility(8);
        this.viewModel.loadSedentary(this.device);
    }

    private void saveSettings() {
        showLoading(false);
        // All six pending values are sent together, so a change to one control also resends the
        // others as they stand.
        this.viewModel.setSedentary(this.device, this.pendingEnabled, this.pendingStartHour, this.pendingStartMinute, this.pendingEndHour, this.pendingEndMinute, this.pendingSiestaEnabled);
    }

    @Override
    public void onChanged(@Nullable SettingProtos.SedentaryReminder info) {
        cancelLoading();
        // A null reply leaves the content hidden and shows a generic error toast.
        if (info == null) {
            ToastUtil.showShortResource(R.string.common_hint_unkonwn_error);
            return;
        }
        this.mContentView.setVisibility(0);
        applyState(info);
    }

    @Override
    protected void initView(View view) {
        setTitle(R.string.sedentary_remind);
        DeviceModel2 currentDevice = this.device;
        // Without a connected device that supports sedentary reminders, the screen stays hidden
        // and no view model or switch callbacks are set up.
        if (currentDevice == null || !currentDevice.hasSedentary() || !this.device.isConnected()) {
            this.mContentView.setVisibility(8);
            ToastUtil.showShortResource(R.string.common_hint_unkonwn_error);
            return;
        }
        SedentaryViewModel sedentaryViewModel = new ViewModelProvider(this).get(SedentaryViewModel.class);
        this.viewModel = sedentaryViewModel;
        // Both observers are tied to this fragment's lifecycle; the value from setResultLiveData
        // is unboxed to boolean for onSaveResult.
        sedentaryViewModel.sedentaryLiveData.observe(this, this);
        this.viewModel.setResultLiveData.observe(this, result -> onSaveResult((boolean) result));
        this.mStateView.setDes_(getString(R.string.sedentary_tip));
        // Toggling a switch stores its state as pending and saves at once; the matching confirmed
        // field changes only after onSaveResult succeeds.
        this.mStateView.getSwitch().setOnCheckedChangeCallback((checked, button) -> {
            this.pendingEnabled = checked;
            saveSettings();
        });
        this.mSiestaView.getSwitch().setOnCheckedChangeCallback((checked, button) -> {
            this.pendingSiestaEnabled = checked;
            saveSettings();
        });
        requestSettings();
    }

    @OnClick({2131363424, 2131362356})
    public void onClick(View view) {
        int id = view.getId();
        // The start row opens the picker for the start bound and the end row for the end bound;
        // other ids do nothing.
        if (id == R.id.end) {
            showTimePickerDialog(false);
        } else if (id != R.id.start) {
        } else {
            showTimePickerDialog(true);
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_sedentary;
    }

    @Override
    protected boolean showTitleLine() {
        return false;
    }
}
