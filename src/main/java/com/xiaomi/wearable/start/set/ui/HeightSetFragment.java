/*
 * Profile-setup step for height in centimetres. It seeds a single-column picker from the saved
 * profile, and its next button passes the chosen value to the presenter before moving on. Back
 * leaves via exitIfUnchanged.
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

public class HeightSetFragment extends MvpFragment<MvpView, ProfileSetupPresenter> implements MvpView {
    /**
     * Picker range and fallback value, in centimetres as the label shows.
     */
    public static final int MIN_HEIGHT = 30;
    public static final int MAX_HEIGHT = 250;
    public static final int DEFAULT_HEIGHT = 170;
    @BindView(R.id.height_setting_picker)
    CommonTwoSetPicker settingPicker;
    @BindView(R.id.height_bottom_view)
    GuidSetBottomView bottomView;
    private int navIndex;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_height_setting;
    }

    @Override
    protected void initView(View view) {
        // The profile height is truncated to whole centimetres; for example, 172.8 shows as 172.
        int myHeight = (int) SetupNavigator.getInstance().getProfile().height;
        // A stored 0 counts as unset and starts the picker at 170.
        if (myHeight == 0) {
            myHeight = DEFAULT_HEIGHT;
        }
        settingPicker.setPickerRange(MIN_HEIGHT, MAX_HEIGHT, myHeight, true);
        // Only the left column is shown; the right one stays hidden.
        settingPicker.setVisibilities(true, false);
        settingPicker.setLabels(getResources().getQuantityString(R.plurals.common_unit_cm, 1), null);
        settingPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
        });
        bottomView.setStepConfig(navIndex, v -> {
            presenter.exitIfUnchanged(getActivity());
        }, v -> {
            // The left column's value goes to setHeight unchanged.
            int value = settingPicker.getCurrentLeftValue();
            presenter.setHeight(value);
            presenter.onNextClick(v, getActivity());
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read here so navIndex is set before initView configures the bottom bar.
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
