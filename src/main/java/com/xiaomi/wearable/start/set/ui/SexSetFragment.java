/*
 * Profile-setup step for sex. A single-column picker shows male and female and starts on the
 * profile's saved choice. Its next button passes the selected value to the presenter before moving
 * on; back leaves via exitIfUnchanged.
 */
package com.xiaomi.wearable.start.set.ui;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.xiaomi.wearable.common.widget.CommonTwoSetPicker;
import com.xiaomi.wearable.common.widget.GuidSetBottomView;
import com.xiaomi.wearable2.R;

import app.config.mvp.MvpFragment;
import app.config.mvp.MvpView;
import app.config.mvp.PresenterUtils;
import start.profile.ProfileSetupPresenter;
import start.profile.SetupNavigator;

public class SexSetFragment extends MvpFragment<MvpView, ProfileSetupPresenter> implements MvpView {
    @BindView(R.id.gender_setting_picker)
    CommonTwoSetPicker settingPicker;
    @BindView(R.id.gender_bottom_view)
    GuidSetBottomView bottomView;
    String[] genderOptions;
    private int navIndex;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_sex_setting;
    }

    @Override
    protected void initView(View view) {
        String sex = SetupNavigator.getInstance().getProfile().sex;
        // Only the exact string female selects position 1; null, male or any other value starts on
        // position 0.
        int defaultPosition = (sex != null && sex.equals("female")) ? 1 : 0;
        settingPicker.setLabels(0, 0);
        // Array order must match those positions: index 0 is male and index 1 is female.
        genderOptions = new String[]{getString(R.string.common_male), getString(R.string.common_female)};
        settingPicker.setVisibilities(true, false);
        settingPicker.setDisplayValues(genderOptions, defaultPosition, true);
        bottomView.setStepConfig(navIndex, v -> {
            presenter.exitIfUnchanged(getActivity());
        }, v -> {
            // The picker's left value goes to setSex unchanged, so its meaning must agree with the
            // option order above.
            int value = settingPicker.getCurrentLeftValue();
            presenter.setSex(value);
            presenter.onNextClick(v, getActivity());
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set before initView so the bottom bar gets the right step number.
        navIndex = presenter.getStep();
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
        PresenterUtils.bindView(this, data);
    }
}
