/*
 * Shows and edits the raise-wrist screen-wake setting of the connected watch. initView fetches the
 * config from the device through loadConfig. The mode, start-time, end-time and sensitivity
 * dialogs each edit the shared config field in place and then call updateConfig. updateConfig
 * redraws the rows and pushes the whole config back to the device. config must be loaded before
 * any dialog reads it, and a failed read replaces it with a fresh HMLiftWristConfig.
 */
package com.xiaomi.wearable.home.devices.ble.setting.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.hm.health.bt.model.HMLiftWristConfig;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.widget.TimePicker;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable2.R;

import app.wearos.ResultCallback;

public class WristBrightScreenFragment extends BaseBleSettingFragment {

    private static final String TAG = "WristBrightScreenFragment";

    /**
     * START_TYPE and END_TYPE tell showTimePicker whether it reads and writes the start or the
     * stop fields of config.
     */
    private static final int START_TYPE = 1;

    private static final int END_TYPE = 2;

    @BindView(R.id.tv_wrist_status)
    TextView tvWristStatus;

    @BindView(R.id.tv_wrist_start_time)
    TextView tvWristStartTime;

    @BindView(R.id.wrist_bright_end_time)
    TextView tvWristEndTime;

    @BindView(R.id.wrist_bright_sensitive)
    TextView tvWristSensitive;

    @BindView(R.id.layout_wrist_start_time)
    View startTimeView;

    @BindView(R.id.layout_wrist_end_time)
    View stopTimeView;

    @BindView(R.id.layout_wrist_sensitive)
    View sensitiveView;

    /**
     * This single copy of the settings is edited by every dialog and rendered by refreshViews. It
     * is null until a loadConfig callback assigns it.
     */
    private HMLiftWristConfig config;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_wrist_bright_screen;
    }

    @Override
    protected boolean showTitleLine() {
        return false;
    }

    @Override
    protected void initView(View view) {
        setStatusBarColor(R.color.common_textcolor_5);
        setTitle(R.string.wrist_bright_screen);
        loadConfig();
    }

    /**
     * Views are redrawn before the sync so the edit shows at once. The device result is only
     * logged, so if the sync fails the edited config still stays in memory and on screen.
     */
    private void updateConfig() {
        refreshViews();
        LogUtils2.logInfo(TAG,"updateLiftWristBrightConfig configJson=" + config);
        device.syncLiftWristToDevice(config, new ResultCallback<Boolean>() {
            @Override
            public void onError(int errCode) {
                LogUtils2.logInfo(TAG,"updateLiftWristBrightConfig errorCode=" + errCode);

            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                LogUtils2.logInfo(TAG,"updateLiftWristBrightConfig result=" + aBoolean);
            }
        });
    }

    private void showTimePicker(int type) {
        TimePicker picker = new TimePicker(mActivity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        picker.setLayoutParams(layoutParams);
        picker.setIs24HourView(true);
        // The picker opens in 24-hour form on the time currently stored for whichever end, start
        // or stop, is being edited.
        picker.setCurrentHour(START_TYPE == type ? config.startHour : config.stopHour);
        picker.setCurrentMinute(START_TYPE == type ? config.startMinutes : config.stopMinutes);

        String title = getString(START_TYPE == type ? R.string.wrist_bright_start_time : R.string.wrist_bright_end_time);
        new MLAlertDialog.Builder(mActivity).setMessageWithFlag(title, true)
                .setThemeResId(R.drawable.common_popup_bg)
                .setCustomViewPadding(picker, 0, 0, 0, 0)
                .setPositiveButton(R.string.common_cancel, (dialog, which) -> {
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.common_confirm, (dialog, which) -> {
                    if (START_TYPE == type) {
                        config.startHour = picker.getCurrentHour();
                        config.startMinutes = picker.getCurrentMinute();
                    } else {
                        config.stopHour = picker.getCurrentHour();
                        config.stopMinutes = picker.getCurrentMinute();
                    }
                    dialog.dismiss();
                    updateConfig();
                    // 80 is Gravity.BOTTOM
                }).setGravity(Gravity.BOTTOM).create().show();
    }

    @OnClick({R.id.layout_wrist_status, R.id.layout_wrist_start_time, R.id.layout_wrist_end_time, R.id.layout_wrist_sensitive})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_wrist_status:
                showModeDialog();
                break;
            case R.id.layout_wrist_start_time:
                showTimePicker(START_TYPE);
                break;
            case R.id.layout_wrist_end_time:
                showTimePicker(END_TYPE);
                break;
            case R.id.layout_wrist_sensitive:
                showSensitivityDialog();
                break;
        }
    }

    /**
     * Mode indices follow the item order in showModeDialog: 0 is all day, 1 is a custom time
     * range, 2 is off. Turning the setting off clears only enable and leaves allDay as it was.
     */
    private void applyMode(int mode) {
        if (2 == mode) {
            config.enable = false;
        } else {
            config.enable = true;
            config.allDay = (mode == 0);
        }
        updateConfig();

    }

    private void showSensitivityDialog() {
        String inside = getString(R.string.wrist_bright_sensitive_normal);
        String outside = getString(R.string.wrist_bright_sensitive_top_notice);
        // Any nonzero stored sensitivity preselects the second item. Picking an item writes its
        // index, 0 or 1, back into config.
        int sensitivity = config.sensitivity == 0 ? 0 : 1;
        new MLAlertDialog.Builder(mActivity)
                .setHint(R.string.wrist_bright_screen)
                .setSingleChoiceItems(new String[]{inside, outside}, sensitivity, (dialog, which) -> {
                    config.sensitivity = which;
                    dialog.dismiss();
                    updateConfig();
                }).create().show();
    }

    private void showModeDialog() {
        String open = getString(R.string.wrist_bright_day_all);
        String openPart = getString(R.string.wrist_bright_custom);
        String close = getString(R.string.wrist_bright_close);
        // The preselected item is derived from config. Disabled gives 2, enabled all day gives 0,
        // and enabled with a time range gives 1.
        int mode= 2;
        if(config.enable) {
            mode = config.allDay ? 0 : 1;
        }
        new MLAlertDialog.Builder(mActivity)
                .setHint(R.string.wrist_bright_screen)
                .setSingleChoiceItems(new String[]{open, openPart, close}, mode, (dialog, which) -> {
                    applyMode(which);
                    dialog.dismiss();
                }).create().show();
    }

    private void loadConfig() {
        showLoading();
        device.getLiftWristConfig(new ResultCallback<HMLiftWristConfig>() {
            @Override
            public void onError(int errCode) {
                LogUtils2.logInfo(TAG, "getLiftWristBrightConfig onError errorCode=" + errCode);
                // After a failed read the screen falls back to a new default config, so later
                // dialogs and refreshViews have an object to work on.
                resetConfig();
                refreshViews();
                cancelLoading();
            }

            @Override
            public void onSuccess(HMLiftWristConfig result) {
                config = result;
                LogUtils2.logInfo(TAG, "getLiftWristBrightConfig onResult result=" + result);
                refreshViews();
                cancelLoading();
            }
        });
    }

    private void resetConfig() {
        config = new HMLiftWristConfig();
    }

    private void refreshViews() {
        // The time rows are enabled only when the setting is on with a custom range. The
        // sensitivity row is enabled whenever the setting is on. When the setting is off, all
        // three rows are locked.
        if (config.enable) {
            if (config.allDay) {
                startTimeView.setEnabled(false);
                stopTimeView.setEnabled(false);
            } else {
                startTimeView.setEnabled(true);
                stopTimeView.setEnabled(true);
            }
            sensitiveView.setEnabled(true);
        } else {
            startTimeView.setEnabled(false);
            stopTimeView.setEnabled(false);
            sensitiveView.setEnabled(false);
        }
        tvWristStatus.setText(config.enable ? (config.allDay ? R.string.wrist_bright_day_all : R.string.wrist_bright_custom_time) : R.string.wrist_bright_close);
        String startTime = String.format("%02d:%02d", config.startHour, config.startMinutes);
        tvWristStartTime.setText(startTime);
        String endTime = String.format("%02d:%02d", config.stopHour, config.stopMinutes);
        // A stop time that is not after the start gets the tomorrow prefix. For example, start
        // 22:00 and stop 07:00 gives 7 < 22, so the stop time reads as the next day. Equal times
        // also take the prefix.
        if (!isStopLaterToday()) {
            endTime = getString(R.string.night_model_tomorrow) + endTime;
        }
        tvWristEndTime.setText(endTime);
        tvWristSensitive.setText(config.sensitivity == 0 ? R.string.wrist_bright_sensitive_normal :
                R.string.wrist_bright_sensitive_top
        );
    }

    /**
     * Returns true only when stop is strictly after start within the same day. Hours are compared
     * first, and minutes decide only when the hours are equal.
     */
    private boolean isStopLaterToday() {
        return config.stopHour > config.startHour ||
                (config.stopHour == config.startHour && config.stopMinutes > config.startMinutes);
    }
}
