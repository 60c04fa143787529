/*
 * Settings page for heart-rate detection: it shows the mode, measuring frequency, warning switch
 * and warning value loaded by HeartRatePresenter, and lets the user change each one through a
 * dialog. Every change clones presenter.monitorInfo, alters one field and passes the copy to
 * presenter.saveInfo. The presenter replaces monitorInfo only after the device accepts the change
 * and then calls renderData, so a failure re-renders the old values and undoes the change on
 * screen. Each dialog is built on first use and reused afterwards. Clicks read
 * presenter.monitorInfo, so they rely on loadInfo having filled it.
 */
package com.xiaomi.wearable.home.devices.ble.heart;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.common.widget.button.ISwitchButton;
import com.xiaomi.wearable.common.widget.decoration.ListDividerDecoration;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.common.widget.set.SetRightArrowView;
import com.xiaomi.wearable.common.widget.set.SetSwitchView;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;

import app.config.mvp.BaseMvpTitleBarFragment;
import app.config.mvp.MvpView;

public class HeartRateDetectionFragment
        extends BaseMvpTitleBarFragment<MvpView, HeartRatePresenter>
        implements MvpView<HeartMonitorInfo>, ISwitchButton.OnCheckedChangeCallback {
    @BindView(R.id.detect_heart_mode_view)
    SetRightArrowView detectHeartModeView;
    @BindView(R.id.detect_heart_frequency_view)
    SetRightArrowView detectFrequecyView;
    @BindView(R.id.detect_heart_warning_view)
    SetSwitchView heartWaningView;
    @BindView(R.id.detect_heart_warning_value_view)
    SetRightArrowView warningValueView;

    private MLAlertDialog modeDialog;
    private DetectModeAdapter modeAdapter;
    private List<HeartModeItem> modeItems = new ArrayList<>();
    private MLAlertDialog warningDialog;
    private MLAlertDialog frequencyDialog;
    /**
     * Frequency choices; frequencyLabels is built from this array, so both share indexes and a
     * dialog choice index picks the value directly.
     */
    private int[] frequencyValues = {1, 5, 10, 30};
    private String[] frequencyLabels;

    private String[] warningValueLabels;
    private MLAlertDialog warningValueDialog;
    /**
     * Selectable warning values; warningValueLabels shares their indexes.
     */
    private int[] warningValues = {100, 110, 120, 130, 140, 150};

    @Override
    public void onCheckedChanged(boolean isChecked, ISwitchButton view) {
        // Turning the switch on only asks for confirmation, and the save happens on confirm;
        // turning it off saves at once.
        if (isChecked) {
            showWarningDialog();
        } else {
            updateWarning(false);
        }
    }

    private void showWarningDialog() {
        if (warningDialog != null) {
            warningDialog.show();
            return;
        }
        // The dialog is not cancelable, so the user must pick a button. Cancel sets the switch
        // back to off through the helper that takes this fragment as the callback, and confirm
        // saves the warning as on.
        warningDialog = new MLAlertDialog.Builder(mActivity)
                .setMessage(R.string.detection_rate_warning_tips)
                .setCancelable(false)
                .setNegativeButton(R.string.common_cancel, (dialog, which) ->
                        DateUtils2.setSwitchCheckedWithoutCallback(heartWaningView.getSwitch(), false, this))
                .setPositiveButton(R.string.common_confirm, (dialog, which) -> updateWarning(true))
                .create();
        warningDialog.show();
    }

    private void updateWarning(boolean warning) {
        DateUtils2.setSwitchCheckedWithoutCallback(heartWaningView.getSwitch(), warning, this);
        // Only the warning flag changes; mode, frequency and warning value come from the last
        // values the presenter accepted.
        HeartMonitorInfo info = presenter.monitorInfo.clone();
        info.warning = warning;
        presenter.saveInfo(info);
    }

    private int findFrequencyIndex(int frequency) {
        // Returns the table position of a frequency, or -1 when it is not in the table; for
        // example 10 gives 2 and 15 gives -1.
        int index = -1;
        for (int i = 0; i < frequencyValues.length; i++) {
            if (frequencyValues[i] == frequency) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Same lookup for warning values: 130 gives 3, 105 gives -1.
     */
    private int findWarningValueIndex(int value) {
        int index = -1;
        for (int i = 0; i < warningValues.length; i++) {
            if (warningValues[i] == value) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void showFrequencyDialog(int index) {
        // The checked index is applied only when the dialog is first built; later calls show the
        // existing dialog unchanged.
        if (frequencyDialog != null) {
            frequencyDialog.show();
            return;
        }
        frequencyDialog = new MLAlertDialog.Builder(mActivity)
                .setTitle3(R.string.detection_frequency)
                .setSingleChoiceItems(frequencyLabels, index, (dialog, which) -> {
                    onFrequencySelected(which);
                    dialog.dismiss();
                })
                .create();
        frequencyDialog.show();
    }

    private void onFrequencySelected(int index) {
        // Picking the current frequency saves nothing. Otherwise the label is shown at once, and
        // the presenter's renderData corrects it if the save fails.
        if (presenter.monitorInfo.frequency != frequencyValues[index]) {
            HeartMonitorInfo info = presenter.monitorInfo.clone();
            info.frequency = frequencyValues[index];
            detectFrequecyView.setRightValue(frequencyLabels[index]);
            presenter.saveInfo(info);
        }
    }

    private void showWarningValueDialog(int index) {
        if (warningValueDialog != null) {
            warningValueDialog.show();
            return;
        }
        warningValueDialog = new MLAlertDialog.Builder(mActivity)
                .setTitle3(R.string.detection_rate_warning_value)
                .setSingleChoiceItems(warningValueLabels, index, (dialog, which) -> {
                    onWarningValueSelected(which);
                    dialog.dismiss();
                })
                .create();
        warningValueDialog.show();
    }

    private void onWarningValueSelected(int index) {
        // Works like onFrequencySelected: an unchanged value is ignored, otherwise the label
        // updates before the save.
        if (presenter.monitorInfo.warningValue != warningValues[index]) {
            HeartMonitorInfo info = presenter.monitorInfo.clone();
            info.warningValue = warningValues[index];
            warningValueView.setRightValue(warningValueLabels[index]);
            presenter.saveInfo(info);
        }
    }

    @Override
    protected void initView(View view) {
        setTitle(R.string.detection_heart);

        heartWaningView.setTag(R.id.detect_heart_warning_view);
        heartWaningView.getSwitch().setOnCheckedChangeCallback(this);
        heartWaningView.setDes_(getString(R.string.detection_heart_rate_warning_des));

        // The mode items and both label arrays are built here, before the click handlers that open
        // dialogs using them are attached.
        initModeItems();
        initFrequencyLabels();
        initWarningValueLabels();

        // The current value's index is looked up on each click, so a newly built dialog opens with
        // the saved choice checked.
        RxClickHelper.subscribeDebouncedClicks(detectFrequecyView, view1 -> showFrequencyDialog(findFrequencyIndex(presenter.monitorInfo.frequency)));
        RxClickHelper.subscribeDebouncedClicks(detectHeartModeView, view1 -> showModeDialog());
        RxClickHelper.subscribeDebouncedClicks(warningValueView, view1 -> showWarningValueDialog(findWarningValueIndex(presenter.monitorInfo.warningValue)));
    }

    private void initModeItems() {
        // Row order sets the mode value: row 0 is automatic detection (mode 0) and row 1 is off
        // (mode 1), which the click handler and updateModeUi rely on.
        modeItems.add(new HeartModeItem(getString(R.string.detection_mode_auto),
                getString(R.string.detection_mode_auto_des)));
        modeItems.add(new HeartModeItem(getString(R.string.common_close),
                getString(R.string.common_close_all)));
    }

    private void initFrequencyLabels() {
        frequencyLabels = new String[frequencyValues.length];
        for (int i = 0; i < frequencyValues.length; i++) {
            // Each label is the number followed by the minute text, the same format renderData
            // uses for the frequency row.
            frequencyLabels[i] = frequencyValues[i] + getString(R.string.common_minute);
        }
    }

    private void initWarningValueLabels() {
        warningValueLabels = new String[warningValues.length];
        for (int i = 0; i < warningValues.length; i++) {
            // The value is passed both as the plural quantity and as the format argument, so 120
            // selects the plural form for 120 and is also written into the text.
            warningValueLabels[i] = getResources().getQuantityString(
                    R.plurals.common_unit_heart_rate_desc, warningValues[i], warningValues[i]);
        }
    }

    private void showModeDialog() {
        if (modeDialog != null) {
            modeDialog.show();
            return;
        }
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_recycleview, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        RecyclerView recyclerView = view.findViewById(R.id.recycle_view);
        // The adapter and its listener are made once. The listener refers to modeDialog, which is
        // assigned below before any row can be clicked.
        if (modeAdapter == null) {
            modeAdapter = new DetectModeAdapter(mActivity, modeItems);
            modeAdapter.setOnItemClickListener((itemView, tag) -> {
                // tag is the clicked row position and is used directly as the new mode; choosing
                // the current mode only closes the dialog.
                if (presenter.monitorInfo.mode != (int) tag) {
                    updateModeUi((int) tag);
                    modeAdapter.setSelectedPosition((int) tag);
                    HeartMonitorInfo info = presenter.monitorInfo.clone();
                    info.mode = (int) tag;
                    presenter.saveInfo(info);
                }
                modeDialog.dismiss();
            });
        }

        // Any mode other than 0 checks the off row, matching updateModeUi.
        modeAdapter.setSelectedPosition(presenter.monitorInfo.mode == 0 ? 0 : 1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setAdapter(modeAdapter);
        ListDividerDecoration listDividerDecoration = new ListDividerDecoration(0, false);
        recyclerView.addItemDecoration(listDividerDecoration);

        modeDialog = new MLAlertDialog.Builder(mActivity)
                .setTitle3(R.string.detection_mode)
                .setCustomView(view)
                .setNegativeButton(R.string.common_cancel, null)
                .create();
        modeDialog.show();
    }

    @Override
    public void renderData(HeartMonitorInfo info) {
        // Reached after both loading and saving, so it ends any loading indicator and redraws
        // every row from info.
        cancelLoading();
        detectFrequecyView.setRightValue(info.frequency + getString(R.string.common_minute));
        // The switch is set before updateModeUi, which reads its state to enable or disable the
        // warning value row.
        DateUtils2.setSwitchCheckedWithoutCallback(heartWaningView.getSwitch(), info.warning, this);
        warningValueView.setRightValue(getResources().getQuantityString(
                R.plurals.common_unit_heart_rate_desc, info.warningValue, info.warningValue));
        updateModeUi(info.mode);
    }

    // Mode 1 turns detection off and disables the dependent settings
    private void updateModeUi(int mode) {
        if (mode == 1) {
            detectHeartModeView.setRightValue(getString(R.string.common_close));
            detectFrequecyView.setEnabled(false);
            heartWaningView.setEnabled(false);
            warningValueView.setEnabled(false);
        } else {
            detectHeartModeView.setRightValue(getString(R.string.detection_mode_auto));
            detectFrequecyView.setEnabled(true);
            heartWaningView.setEnabled(true);
            // The warning value row is usable only while the warning switch is on.
            warningValueView.setEnabled(heartWaningView.getSwitch().isChecked());
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_heart_rate_detection;
    }

    @Override
    protected void loadData() {
        super.loadData();
        presenter.loadInfo();
    }

    @Override
    protected HeartRatePresenter createPresenter() {
        return new HeartRatePresenter();
    }

    @Override
    protected MvpView createView() {
        return this;
    }

}
