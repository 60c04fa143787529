/*
 * Profile-setup step for picking a birth date, bounded by a minimum age held in the static
 * BirthdayPicker.minAge. onAttach stores the presenter's step number for the bottom bar. initView
 * then either asks the presenter for the minimum age or, if it is already known, fills the picker
 * from the shared profile. The presenter's answer arrives in renderData, which sets the age and
 * fills the picker. Next stores the picked date and moves on; back leaves via exitIfUnchanged.
 */
package com.xiaomi.wearable.start.set.ui;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.xiaomi.common.util.NetworkUtils;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.prefs.StartSharePrefConfig;
import com.xiaomi.wearable.common.widget.CommonThirdSetPicker;
import com.xiaomi.wearable.common.widget.GuidSetBottomView;
import com.xiaomi.wearable2.R;

import app.config.mvp.MvpFragment;
import app.config.mvp.MvpView;
import start.profile.BirthdayPicker;
import start.profile.ProfileSetupPresenter;
import start.profile.SetupNavigator;

public class BirthdaySetFragment extends MvpFragment<MvpView, ProfileSetupPresenter> implements MvpView {
    @BindView(R.id.birthday_bottom_linear)
    GuidSetBottomView bottomView;
    @BindView(R.id.birthday_setting_picker)
    CommonThirdSetPicker settingPicker;
    private BirthdayPicker birthdayPicker;
    private int navIndex;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_birthday_setting;
    }

    @Override
    protected void initView(View view) {
        birthdayPicker = new BirthdayPicker(mActivity, settingPicker);
        bottomView.setStepConfig(navIndex, v -> {
            presenter.exitIfUnchanged(getActivity());
        }, v -> {
            String date = birthdayPicker.getDateString();
            presenter.setBirth(date);
            presenter.onNextClick(v, getActivity());
        });

        // Zero marks the minimum age as not yet loaded; because the field is static, a value set
        // on an earlier visit skips the request.
        if (BirthdayPicker.minAge == 0) {
            if (NetworkUtils.isConnected(WearableApplication.getInstance())) {
                presenter.loadMinAge();
            } else {
                // Without a network the step cannot get its age limit, so it shows a toast and
                // leaves.
                showToastMsg(R.string.common_hint_network_unavailable);
                presenter.exitIfUnchanged(getActivity());
            }
        } else {
            refreshBirthday();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before initView, so navIndex is ready when the bottom bar is configured.
        navIndex = presenter.getStep();
    }

    private void refreshBirthday() {
        String birth = SetupNavigator.getInstance().getProfile().birth;
        birthdayPicker.setDate(birth);
    }

    @Override
    protected ProfileSetupPresenter createPresenter() {
        return new ProfileSetupPresenter(getArguments());
    }

    @Override
    protected MvpView createView() {
        return this;
    }

    @Override
    public void renderData(Object data) {
        int minAge;
        if (data == null) {
            // A failed load outside cn aborts the step; a cn region, or no saved region at all,
            // falls back to 14.
            if (StartSharePrefConfig.getInstance().getCurrentRegion() != null &&
                    !"cn".equals(StartSharePrefConfig.getInstance().getCurrentRegion())) {
                showToastMsg(R.string.common_hint_request_failed);
                presenter.exitIfUnchanged(getActivity());
                return;
            } else {
                minAge = 14;
            }
        } else {
            // The payload must be a decimal integer string; anything else throws
            // NumberFormatException.
            minAge = Integer.parseInt(data.toString());
        }
        BirthdayPicker.minAge = minAge;
        refreshBirthday();
    }
}
