/*
 * Edits the user's maximum heart rate and its automatic measurement switch, acting as the view of
 * a UserInfoPresenter that sends profile updates. Starting values come from the fragment arguments
 * in onAttach, initView paints them, and the rate row opens a 100 to 220 picker only while the
 * switch is off. Confirming a changed value, or turning the switch on with a stored auto rate,
 * calls updateProfile; renderData then takes the rate from the returned profile and posts a
 * UserProfileChangeEvent, or on null may roll the switch back.
 */
package com.xiaomi.wearable.mine.userinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.xiaomi.miot.core.api.model.UserModel;
import com.xiaomi.wearable.common.event.UserProfileChangeEvent;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.common.widget.CommonTwoSetPicker;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.common.widget.button.ISwitchButton;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.common.widget.set.SetRightArrowView;
import com.xiaomi.wearable.common.widget.set.SetSwitchView;
import com.xiaomi.wearable2.R;

import app.config.mvp.BaseMvpTitleBarFragment;
import app.config.mvp.MvpView;
import app.prefs.UserInfoManager;

import org.greenrobot.eventbus.EventBus;

public class HeartRateFragment extends BaseMvpTitleBarFragment<MvpView, UserInfoPresenter>
        implements MvpView<UserModel.UserProfile> {

    /**
     * Lowest and highest values offered by the picker each time it opens.
     */
    private static final int MIN_HEART_RATE = 100;
    private static final int MAX_HEART_RATE = 220;

    @BindView(R.id.heart_rate_bar)
    TitleBar titleBar;
    @BindView(R.id.max_heart_rate_view)
    SetRightArrowView maxRateView;
    @BindView(R.id.auto_measure_view)
    SetSwitchView autoMeasureView;

    /**
     * The default 192 is replaced by the argument in onAttach and by any non-zero
     * record_max_hrm.hrm in renderData.
     */
    private int maxRate = 192;
    /**
     * Switch state last accepted by renderData; on a null result the switch is rolled back to off
     * only if this is false.
     */
    private boolean autoMeasure = true;

    /**
     * Updated only by the picker's listener. setPickerRange calls it with the shown value whenever
     * it changes the picker, so a confirm without scrolling sends the shown value.
     */
    private int pickedRate;
    /**
     * Dialog and picker are built together on the first open and reused afterwards; both stay null
     * until then.
     */
    private MLAlertDialog maxRateDialog;
    private CommonTwoSetPicker heartRatePicker;

    /**
     * Builds the dialog lazily, then resets the picker to the given rate on every open, so a value
     * picked and then cancelled does not carry over.
     */
    private void showMaxRatePicker(int rate) {
        if (maxRateDialog == null) {
            heartRatePicker = new CommonTwoSetPicker(mActivity);
            heartRatePicker.setLabels(getResources().getQuantityString(R.plurals.common_unit_heart_rate, 1), "");
            heartRatePicker.setVisibilities(true, false);
            heartRatePicker.setOnValueChangedListener((picker, firstValue, secondValue) -> pickedRate = firstValue);
            heartRatePicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            maxRateDialog = new MLAlertDialog.Builder(mActivity)
                    .setHint(R.string.user_max_heart_rate)
                    .setCustomViewOnly(heartRatePicker)
                    .setNegativeButton(R.string.common_confirm,
                            (dialog, which) -> {
                                // An unchanged value sends no request; for example, opened at 192
                                // and confirmed at 192 does nothing.
                                if (pickedRate == maxRate) {
                                    return;
                                }
                                showLoading();
                                // The switch state sent along is off here, because the row only
                                // opens the picker while the switch is off; renderData closes the
                                // loading dialog.
                                presenter.updateProfile(2, pickedRate, null, autoMeasureView.isSwitchChecked());
                            })
                    .setPositiveButton(R.string.common_cancel, null)
                    .create();
        }
        heartRatePicker.setPickerRange(MIN_HEART_RATE, MAX_HEART_RATE, rate, true);
        maxRateDialog.show();
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void renderData(UserModel.UserProfile user) {
        // The loading dialog closes for both a profile and null.
        cancelLoading();
        if (user == null) {
            // On null, a switch turned on from an accepted off state is put back off.
            if (!autoMeasure && autoMeasureView.isSwitchChecked()) {
                autoMeasureView.setChecked(false);
            }
            return;
        }

        // A missing record or a rate of 0 keeps the current maxRate; for example, hrm 0 leaves 192
        // shown.
        int rate = user.record_max_hrm == null ? 0 : user.record_max_hrm.hrm;
        if (rate != 0) {
            maxRate = rate;
        }

        // Once a profile comes back, the current switch state counts as accepted.
        autoMeasure = autoMeasureView.isSwitchChecked();

        // Unlike initView, this puts the number directly before the common_unit_heart_rate plural
        // chosen for maxRate.
        maxRateView.setRightValue(String.format("%d%s", maxRate,
                getResources().getQuantityString(R.plurals.common_unit_heart_rate, maxRate)));
        // Listeners on the default EventBus are told the profile changed.
        EventBus.getDefault().post(new UserProfileChangeEvent());
    }

    @Override
    public TitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    @SuppressLint("DefaultLocale")
    protected void initView(View rootView) {
        // Max rate.
        maxRateView.setRightValue(String.format(
                getResources().getQuantityString(R.plurals.unit_heart_rate_space, maxRate), maxRate));
        // The arrow icon shows only while the rate can be edited by hand, that is while automatic
        // measurement is off.
        if (autoMeasure) {
            autoMeasureView.setChecked(true);
            maxRateView.showRightIcon(false);
        } else {
            autoMeasureView.setChecked(false);
            maxRateView.showRightIcon(true);
        }

        autoMeasureView.getSwitch().setOnCheckedChangeCallback(new ISwitchButton.OnCheckedChangeCallback() {
            @Override
            public void onCheckedChanged(boolean isChecked, ISwitchButton view) {
                if (isChecked) {
                    maxRateView.showRightIcon(false);
                    UserModel.UserProfile user = UserInfoManager.getInstance().getUserProfile();
                    // Turning the switch on sends the stored auto rate right away. Without a
                    // stored profile or record_max_hrm the switch is put back off.
                    if (user == null || user.record_max_hrm == null) {
                        autoMeasureView.setChecked(false);
                        maxRateView.showRightIcon(true);
                        return;
                    }
                    // The stored auto_hrm is sent as the new rate, with the switch state true.
                    presenter.updateProfile(2, user.record_max_hrm.auto_hrm, null, true);
                } else {
                    maxRateView.showRightIcon(true);
                }
            }
        });
        RxClickHelper.subscribeDebouncedClicks(maxRateView, o -> {
            // While automatic measurement is on, taps on the rate row do nothing.
            if (autoMeasureView.isSwitchChecked()) {
                return;
            }
            showMaxRatePicker(maxRate);
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Arguments must be present or this throws; missing keys fall back to 192 and true.
        maxRate = getArguments().getInt("key_param1", 192);
        autoMeasure = getArguments().getBoolean("key_param2", true);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_heart_rate;
    }

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    protected MvpView createView() {
        return this;
    }
}
