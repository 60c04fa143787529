/*
 * Shows and edits a device's night-mode backlight schedule: a mode (off, sunset or custom) plus
 * start and stop times. initView starts loadNightModel, which fetches an HMAutoBacklightInfo from
 * the device, or builds an all-zero one on a null result or an error, and then refreshViews
 * renders it. The mode dialog and the time pickers change that shared backlightInfo in place and
 * then call saveNightModel. saveNightModel forces the sunset times when that mode is chosen, syncs
 * the object to the device and re-renders on success. The click handlers rely on the load callback
 * having already set backlightInfo.
 */
package com.xiaomi.wearable.home.devices.ble.setting.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.hm.health.bt.model.HMAutoBacklightInfo;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.widget.TimePicker;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable2.R;

import java.text.SimpleDateFormat;

import app.wearos.ResultCallback;

public class NightModelFragment extends BaseBleSettingFragment {
    private static final String TAG = "NightModelFragment";
    /**
     * Picker kinds: 1 edits the start time and 2 the stop time, matching the literals that onClick
     * passes to showTimePicker.
     */
    private static final int TYPE_END = 2;
    private static final int TYPE_START = 1;
    /**
     * The single schedule object shared by every method here; mode 0 is off, 2 is sunset and 1 is
     * custom, per the labels used in showModeDialog and refreshViews. It stays null until
     * loadNightModel's callback assigns it.
     */
    private HMAutoBacklightInfo backlightInfo;
    @BindView(R.id.layout_start_time)
    View startTimeView;
    @BindView(R.id.layout_end_time)
    View stopTimeView;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_status)
    TextView tvStatus;

    // Sunset mode uses a fixed 19:00 - 06:30 range.
    private void applySunsetDefaults() {
        if (this.backlightInfo.mode == 2) {
            HMAutoBacklightInfo info = this.backlightInfo;
            info.startHour = 19;
            info.startMinute = 0;
            info.stopHour = 6;
            info.stopMinute = 30;
        }
    }

    /**
     * Opens a 24-hour picker. On confirm it writes the picked hour and minute into the start
     * fields when type is 1, otherwise into the stop fields, and saves at once, so there is no
     * separate save step.
     */
    private void showTimePicker(final int type) {
        final TimePicker timePicker = new TimePicker(this.mActivity);
        timePicker.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        timePicker.setIs24HourView(true);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        // The picker's initial value comes from the formatter's own Calendar, where fields 11 and
        // 12 are HOUR_OF_DAY and MINUTE.
        timePicker.setCurrentHour(simpleDateFormat.getCalendar().get(11));
        timePicker.setCurrentMinute(simpleDateFormat.getCalendar().get(12));
        String title = getString(1 == type ? R.string.wrist_bright_start_time : R.string.wrist_bright_end_time);
        new MLAlertDialog.Builder(this.mActivity).setMessageWithFlag((CharSequence) title, true).setThemeResId(R.drawable.common_popup_bg).setCustomViewPadding(timePicker, 0, 0, 0, 0).setPositiveButton(R.string.common_cancel, (dialog, which) -> dialog.dismiss()).setNegativeButton(R.string.common_confirm, (dialog, which) -> {
            if (1 == type) {
                this.backlightInfo.startHour = timePicker.getCurrentHour();
                this.backlightInfo.startMinute = timePicker.getCurrentMinute();
            } else {
                this.backlightInfo.stopHour = timePicker.getCurrentHour();
                this.backlightInfo.stopMinute = timePicker.getCurrentMinute();
            }
            dialog.dismiss();
            saveNightModel();
        }).setAccentColor(80).create().show();
    }

    private void showModeDialog() {
        String closeLabel = getString(R.string.night_model_close);
        String sunsetLabel = getString(R.string.night_model_sunset_open);
        String customLabel = getString(R.string.night_model_custom_open);
        int mode = this.backlightInfo.mode;
        // Maps the stored mode to a list position: 0 stays at index 0 (off), 2 goes to index 1
        // (sunset), and any other mode, such as 1, goes to index 2 (custom).
        int checkedIndex = 0;
        if (mode != 0) {
            checkedIndex = mode == 2 ? 1 : 2;
        }
        new MLAlertDialog.Builder(this.mActivity).setHint(R.string.night_model_setting).setSingleChoiceItems(new String[]{closeLabel, sunsetLabel, customLabel}, checkedIndex, (dialog, which) -> {
            // Reverse mapping of the list: index 1 stores mode 2 and index 2 stores mode 1, so
            // list order and mode numbers differ. The choice is saved as soon as it is tapped.
            if (which == 0) {
                this.backlightInfo.mode = 0;
            } else if (which == 1) {
                this.backlightInfo.mode = 2;
            } else {
                this.backlightInfo.mode = 1;
            }
            dialog.dismiss();
            saveNightModel();
        }).setPositiveButton(R.string.common_cancel, (dialog, which) -> dialog.dismiss()).create().show();
    }

    private void loadNightModel() {
        showLoading();
        device.getNightMode(new ResultCallback<HMAutoBacklightInfo>() {
            @Override
            public void onSuccess(HMAutoBacklightInfo info) {
                // A null result is handled like an error, so refreshViews always has an object to
                // render.
                if (info != null) {
                    LogUtils2.logInfo(NightModelFragment.TAG, "getNightModel onResult result=" + info);
                    NightModelFragment.this.backlightInfo = info;
                } else {
                    NightModelFragment.this.createEmptyInfo();
                }
                NightModelFragment.this.refreshViews();
                NightModelFragment.this.cancelLoading();
            }

            @Override
            public void onError(int errorCode) {
                LogUtils2.logInfo(NightModelFragment.TAG, "getNightModel onError errorCode=" + errorCode);
                NightModelFragment.this.createEmptyInfo();
                NightModelFragment.this.refreshViews();
                NightModelFragment.this.cancelLoading();
            }
        });
    }

    /**
     * Replaces backlightInfo with a new object whose four time fields are zero; the mode keeps
     * whatever default HMAutoBacklightInfo gives it.
     */
    private void createEmptyInfo() {
        HMAutoBacklightInfo info = new HMAutoBacklightInfo();
        this.backlightInfo = info;
        info.startHour = 0;
        info.startMinute = 0;
        info.stopHour = 0;
        info.stopMinute = 0;
    }

    private void refreshViews() {
        // Status label: mode 0 shows off, 2 shows sunset, and every other value shows custom.
        this.tvStatus.setText(this.backlightInfo.mode == 0 ? R.string.night_model_close : this.backlightInfo.mode == 2 ? R.string.night_model_sunset_open : R.string.night_model_custom_open);
        String startText = String.format("%02d:%02d", this.backlightInfo.startHour, this.backlightInfo.startMinute);
        this.tvStartTime.setText(startText);
        String endText = String.format("%02d:%02d", this.backlightInfo.stopHour, this.backlightInfo.stopMinute);
        // An end time that is not later than the start on the same clock day gets the tomorrow
        // prefix; for example, 22:00 to 06:30 renders the end as tomorrow plus 06:30.
        if (!isSameDayRange()) {
            endText = getString(R.string.night_model_tomorrow) + endText;
        }
        this.tvEndTime.setText(endText);
        // Only custom mode (1) lets the user open the time pickers. Off and sunset disable both
        // rows, since sunset times are fixed when saving.
        if (this.backlightInfo.mode == 1) {
            this.startTimeView.setEnabled(true);
            this.stopTimeView.setEnabled(true);
            return;
        }
        this.startTimeView.setEnabled(false);
        this.stopTimeView.setEnabled(false);
    }

    /**
     * True only when the stop time is strictly after the start time: either a later stop hour, or
     * the same hour with a later stop minute. Example: 08:10 to 08:40 is true, 19:00 to 06:30 is
     * false, and equal times such as the empty 00:00 to 00:00 schedule are false.
     */
    private boolean isSameDayRange() {
        HMAutoBacklightInfo info = this.backlightInfo;
        int stopHour = info.stopHour;
        int startHour = info.startHour;
        if (stopHour <= startHour) {
            return stopHour == startHour && info.stopMinute > info.startMinute;
        }
        return true;
    }

    private void saveNightModel() {
        showLoading();
        // Runs before the sync so that a sunset selection always sends its fixed times,
        // overwriting any custom times held in the object.
        applySunsetDefaults();
        LogUtils2.logInfo(TAG, "updateAutoBackLightInfo lightInfo configJson=" + this.backlightInfo);
        // The object sent is the same instance the dialogs edited, so it has already changed
        // locally before the device answers.
        device.syncNightModeToDevice(this.backlightInfo, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                LogUtils2.logInfo(NightModelFragment.TAG, "updateAutoBackLightInfo lightInfo result=" + result);
                // Views are redrawn on success; the Boolean result is logged but not checked, so a
                // false result also refreshes.
                NightModelFragment.this.refreshViews();
                NightModelFragment.this.cancelLoading();
            }

            @Override
            public void onError(int errorCode) {
                LogUtils2.logInfo(NightModelFragment.TAG, "updateAutoBackLightInfo lightInfo errorCode =" + errorCode);
                // On error only the loading indicator is dismissed; the views are not redrawn.
                NightModelFragment.this.cancelLoading();
            }
        });
    }

    @Override
    protected void initView(View view) {
        setStatusBarColor(R.color.common_textcolor_5);
        setTitle(R.string.night_model);
        // Loading starts here, so backlightInfo is set only after the device callback returns.
        loadNightModel();
    }

    @OnClick({2131362769, 2131362776, 2131362754})
    public void onClick(View view) {
        // Each row opens its own editor: the end-time row passes type 2, the start-time row type
        // 1, and the mode row opens the mode dialog.
        switch (view.getId()) {
            case R.id.layout_end_time:
                showTimePicker(2);
                return;
            case R.id.layout_night_model:
                showModeDialog();
                return;
            case R.id.layout_start_time:
                showTimePicker(1);
                return;
            default:
                return;
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_night_model;
    }
}
