/*
 * Profile-setup step for weight in kilograms, entered as a whole part and one decimal digit in two
 * picker columns. initView splits the saved weight into those parts. The next button joins the
 * selected whole part with the parsed text of the selected decimal option and passes the sum to
 * the presenter; back leaves via exitIfUnchanged.
 */
package com.xiaomi.wearable.start.set.ui;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.widget.CommonTwoSetPicker;
import com.xiaomi.wearable.common.widget.GuidSetBottomView;
import com.xiaomi.wearable2.R;

import app.config.mvp.MvpFragment;
import app.config.mvp.MvpView;
import app.config.mvp.PresenterUtils;
import start.profile.ProfileSetupPresenter;
import start.profile.SetupNavigator;

public class WeightSetFragment extends MvpFragment<MvpView, ProfileSetupPresenter> implements MvpView {
    public static final int MIN_WEIGHT = 3;
    public static final int MAX_WEIGHT = 700;
    private static final int MIN_DECIMAL = 0;
    private static final int DEFAULT_WEIGHT = 60;
    @BindView(R.id.weight_setting_picker)
    CommonTwoSetPicker settingPicker;
    @BindView(R.id.weight_bottom_view)
    GuidSetBottomView bottomView;
    private int navIndex;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_weight_setting;
    }

    @Override
    protected void initView(View view) {
        float originWeight = SetupNavigator.getInstance().getProfile().weight;
        int integerPart;
        int decimalPart;
        // The decimal column shows these strings, and the selection is turned back into a fraction
        // by parsing them as floats.
        String[] decimalOptions = DateUtils2.getOpacityOptions();
        // A saved 0 counts as unset, so the picker starts at 60 with decimal index 0.
        if (originWeight == 0) {
            integerPart = DEFAULT_WEIGHT;
            decimalPart = MIN_DECIMAL;
        } else {
            integerPart = (int) originWeight;
            // For 65.34 the integer part is 65 and round(3.4) is 3; for 65.96, round(9.6) gives
            // 10, which the carry below turns into 66 and 0.
            decimalPart = Math.round((originWeight - integerPart) * 10);
            // A fraction that rounds up to a whole kilogram is carried into the integer part.
            if (decimalPart == 10) {
                integerPart++;
                decimalPart = MIN_DECIMAL;
            }
        }

        settingPicker.setVisibilities(true, true);
        // Whole kilograms range from 3 to 700, starting at the integer part computed above.
        settingPicker.setPickerRange(MIN_WEIGHT, MAX_WEIGHT, integerPart, true);
        // decimalPart is the starting index into decimalOptions.
        settingPicker.setDisplayValues(decimalOptions, decimalPart, false);
        String stringKg = getResources().getQuantityString(R.plurals.common_unit_kg, 1);
        settingPicker.setLabels(stringKg, stringKg);
        settingPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
        });
        bottomView.setStepConfig(navIndex, v -> {
            presenter.exitIfUnchanged(getActivity());
        }, v -> {
            int wholeKg = settingPicker.getCurrentLeftValue();
            // The right column's value indexes decimalOptions, and that option's text is parsed
            // and added to the whole kilograms.
            float fractionKg = Float.parseFloat(decimalOptions[settingPicker.getCurrentRightValue()]);
            float weight = wholeKg + fractionKg;
            presenter.setWeight(weight);
            presenter.onNextClick(v, getActivity());
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Taken before initView so the bottom bar gets the step number.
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
