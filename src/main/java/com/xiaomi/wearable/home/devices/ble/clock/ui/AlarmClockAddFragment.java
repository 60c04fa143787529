/*
 * Creates a new alarm or edits an existing one for the current device. initView takes an
 * AlarmSettingItem from the arguments under KEY_CLOCK_BEAN, or builds a fresh enabled item of type
 * 0 when none is passed. That one item is the state every handler changes: the time picker writes
 * its hour and minute, and the type and custom-day dialogs write its type and repeat days. Both
 * text views are redrawn from the item after each change. Tapping the title bar's right image
 * sends the item and the isNewAlarm flag to AlarmEditPresenter.addOrUpdateAlarm.
 */
package com.xiaomi.wearable.home.devices.ble.clock.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.wearable.app.setting.settingitem.AlarmSettingItem;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.widget.TimePicker;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.common.widget.button.ISwitchButton;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.home.devices.ble.clock.AlarmRepeatLabels;
import com.xiaomi.wearable.home.devices.ble.clock.presenter.AlarmEditPresenter;
import com.xiaomi.wearable2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import normezo.device.sync.NormezoWearDevice;
import app.config.mvp.MvpFragment;
import app.config.mvp.MvpView;

/**
 * 新建闹钟/编辑闹钟
 */
public class AlarmClockAddFragment
        extends MvpFragment<MvpView, AlarmEditPresenter>
        implements TimePicker.TimeChangedListener, MvpView, ISwitchButton.OnCheckedChangeCallback {
    /**
     * Argument key for the item to edit; AlarmClockFragment puts the tapped list row under it.
     */
    public static final String KEY_CLOCK_BEAN = "key_clock_bean";
    private static final String TAG = "AlarmClockAdd";
    @BindView(R.id.add_clock_toolbar)
    TitleBar toolbar;
    @BindView(R.id.time_picker)
    TimePicker mTimePicker;
    @BindView(R.id.tv_time_clock_desc)
    TextView mTimeTv;
    @BindView(R.id.alarm_type_tv)
    TextView mTypeTv;
    /**
     * Starts true and turns false only when initView finds an item in the arguments; sent with the
     * item to addOrUpdateAlarm on save.
     */
    private boolean isNewAlarm;
    /**
     * Set in onAttach; getTypeIndex and showTypeDialog test it for NormezoWearDevice to choose the
     * row mapping and the shorter label list.
     */
    private DeviceModel2 device;
    /**
     * Null only until initView runs; after that every listener reads and changes it directly.
     */
    private AlarmSettingItem alarmItem = null;
    /**
     * Built on first use and then reused, so its initial checked days come from getDaysState as it
     * was at creation.
     */
    private MLAlertDialog repeatDialog;

    public AlarmClockAddFragment() {
        isNewAlarm = true;
    }

    /**
     * Maps an alarm type to its row in the type dialog: types 0 and 1 keep their index, type 4 is
     * row 2, and type 5 is row 2 on a NormezoWearDevice and row 3 otherwise. Example: type 5 on
     * any other device preselects row 3. Unknown types fall back to row 0.
     */
    private int getTypeIndex(int type) {
        switch (type) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 4:
                return 2;
            case 5:
                if (device instanceof NormezoWearDevice) {
                    return 2;
                }
                return 3;
            default:
        }
        return 0;
    }

    private void showRepeatDialog() {
        if (repeatDialog == null) {
            // Each tick or untick writes straight into alarmItem's repeat days by row index.
            // Confirm switches the type to 5 and redraws the labels only if at least one day is
            // set; with no days the type and labels stay as they were.
            repeatDialog = new MLAlertDialog.Builder(mActivity)
                    .setTitle3(getString(R.string.common_repeat))
                    .setMultiChoiceItems(AlarmRepeatLabels.weekLabels, alarmItem.getDaysState(), (di, i, isChecked) -> {
                        if (isChecked) {
                            alarmItem.addRepeatItem(i);
                        } else {
                            alarmItem.removeRepeatItem(i);
                        }
                    })
                    .setPositiveButton(R.string.common_confirm, (di, i) -> {
                        if (alarmItem.getDays() != 0) {
                            alarmItem.setAlarmType(5);
                            mTypeTv.setText(alarmItem.getCustomDay(getContext()));
                            mTimeTv.setText(alarmItem.getTimeString(getActivity()));
                        }
                    })
                    .setNegativeButton(R.string.common_cancel, null)
                    .setGravity(Gravity.BOTTOM)
                    .create();
        }
        repeatDialog.show();
    }

    /**
     * Rows 0 and 1 set types 0 and 1, and row 2 sets type 4 only when the list has more than three
     * rows. The last row leaves the type alone and opens the custom-day dialog. Example: with four
     * labels, row 3 opens showRepeatDialog; with three labels, row 2 does.
     */
    private void showTypeDialog() {
        /** 默认重复选项 */
        int index = getTypeIndex(alarmItem.getAlarmType());
        String[] arrays;
        if (device instanceof NormezoWearDevice) {
            arrays = AlarmRepeatLabels.getShortRepeatLabels(mActivity);
        } else {
            arrays = AlarmRepeatLabels.getRepeatLabels(mActivity);
        }
        // Final copy so the click lambda can read the row count.
        final String[] repeatItems = arrays;
        new MLAlertDialog.Builder(mActivity)
                .setSingleChoiceItems(arrays, index,
                        (di, i) -> {
                            if (i == 0) {
                                alarmItem.setAlarmType(0);

                            } else if (i == 1) {
                                alarmItem.setAlarmType(1);
                            } else if (i == 2) {
                                if (repeatItems.length > 3) {
                                    alarmItem.setAlarmType(4);
                                }
                            }
                            di.dismiss();
                            // the last entry opens the custom day selection
                            if (i == repeatItems.length - 1) {
                                showRepeatDialog();
                            } else {
                                // Redrawn here only for the non-custom rows; the custom path
                                // redraws in the repeat dialog's confirm handler.
                                mTypeTv.setText(alarmItem.getStringRepeatType(getContext()));
                                mTimeTv.setText(alarmItem.getTimeString(getActivity()));
                            }
                        })
                .setGravity(Gravity.BOTTOM)
                .create().show();
    }

    @OnClick({R.id.alarm_type_layout})
    public void onClick(View view) {
        showTypeDialog();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_alarm_clock_add;
    }

    @Override
    protected View getTitleBar() {
        return toolbar;
    }

    @Override
    protected void initView(View view) {
        // Arguments are optional; without KEY_CLOCK_BEAN the else branch below creates a new
        // alarm.
        if (getArguments() != null) {
            alarmItem = (AlarmSettingItem) getArguments().getSerializable(KEY_CLOCK_BEAN);
        }

        // Fills the AlarmRepeatLabels data before either dialog reads it.
        AlarmRepeatLabels.ensureLabelsLoaded(mActivity);
        mTimePicker.setIs24HourView(true);
        mTimePicker.setOnTimeChangedListener(this);
        if (alarmItem != null) {
            isNewAlarm = false;
            int hour = alarmItem.getHour();
            int minute = alarmItem.getMinute();
            LogUtils2.logInfo(TAG, "initView: update hour = " + hour + "; minute = " + minute);
            mTimePicker.setCurrentHour(hour);
            mTimePicker.setCurrentMinute(minute);
        } else {
            isNewAlarm = true;
            alarmItem = new AlarmSettingItem();
            // The new item takes the picker's time before the picker is moved below.
            alarmItem.setTime(mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
            alarmItem.setEnable(true);
            alarmItem.setVisible(true);
            alarmItem.setAlarmType(0);
            SimpleDateFormat sdf = new SimpleDateFormat("mm");
            mTimePicker.setCurrentHour(sdf.getCalendar().get(Calendar.HOUR_OF_DAY));
            mTimePicker.setCurrentMinute(sdf.getCalendar().get(Calendar.MINUTE));
        }
        // Both labels come from alarmItem on the new and the edit path alike.
        mTypeTv.setText(alarmItem.getStringRepeatType(getContext()));
        mTimeTv.setText(alarmItem.getTimeString(getActivity()));
    }

    @Override
    public void renderData(Object o1) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read at attach time so the dialogs know which device they are labelling for.
        device = DeviceManager.getInstance().getCurrentDevice();
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Each change also recomputes the next firing time from now, and the time label shows the
        // result.
        alarmItem.setTime(hourOfDay, minute);
        alarmItem.setNextAlarmTimeNow();
        mTimeTv.setText(alarmItem.getTimeString(getActivity()));
    }

    @Override
    public void onCheckedChanged(boolean isChanged, ISwitchButton switchButton) {

    }

    @Override
    protected void onRightImageClick() {
        super.onRightImageClick();
        // Adjusts the next firing time before the presenter saves, then hands over isNewAlarm so
        // it can add or update.
        alarmItem.setNextAlarmTimeIfReOpen();
        presenter.addOrUpdateAlarm(alarmItem, isNewAlarm);
    }

    @Override
    protected AlarmEditPresenter createPresenter() {
        return new AlarmEditPresenter();
    }

    @Override
    protected MvpView createView() {
        return this;
    }

}
