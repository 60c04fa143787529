/*
 * Shows a weight screen that hosts a chart child fragment, a BMI item and picker dialogs for
 * editing the user's weight and height. initView loads the cached profile into weightValue and
 * heightValue, attaches the chart child and wires the click handlers. Each picker confirm saves
 * one value through UserInfoModel, and a successful save adds a record for today to the chart and
 * posts a UserProfileChangeEvent. The chart reports back through ChartCallback: each value change
 * recomputes the BMI item from the stored height, and an empty state swaps the content for an
 * empty view.
 */
package com.xiaomi.wearable.health.widget;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.miot.core.api.model.UserModel;
import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable.common.db.table.WeightRecord;
import com.xiaomi.wearable.common.event.UserProfileChangeEvent;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.NetworkUtils;
import com.xiaomi.wearable.common.widget.CommonTwoSetPicker;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.common.widget.WeightBMIItemView;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.data.view.DataEmptyView;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;
import com.xiaomi.wearable.fitness.utils.UserBmiUtils;
import com.xiaomi.wearable.mine.userinfo.UserInfoCallbackUtil;
import com.xiaomi.wearable.mine.userinfo.UserInfoModel;
import com.xiaomi.wearable2.R;

import app.prefs.UserInfoManager;
import app.weight.getter.UserWeightGetter;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;

public class WeightFragment extends BaseFragment implements ChartFragment.ChartCallback, WeightBMIItemView.AddDataClickListener {

    public static final String TAG = "WeightFragment";

    @BindView(R.id.fl_content)
    NestedScrollView flContent;
    @BindView(R.id.emptyView)
    DataEmptyView dataEmptyView;
    @BindView(R.id.weight_item_bmi)
    WeightBMIItemView weightItemBmi;

    @BindView(R.id.weight_titlebar)
    TitleBar titleBar;

    @BindView(R.id.action_set_weight)
    TextView setWeightView;
    /**
     * Created in initView and used for every profile save.
     */
    private UserInfoModel profilePresenter;

    private ChartFragment chartFragment;

    /**
     * Created on first use and reused for every dialog, which is why the dialog detaches them on
     * dismiss.
     */
    private CommonTwoSetPicker heightPicker, weightPicker;
    /**
     * weightValue and pickedHeight are written by the picker listeners; heightValue holds the
     * height in centimetres that is used for BMI.
     */
    private float weightValue, heightValue, pickedHeight;
    private MLAlertDialog pickerDialog;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_weight;
    }

    /**
     * type 0 saves weight and 1 saves height, matching the two call sites. On success, for either
     * type, the chart gets a record stamped with today's epoch seconds and the returned profile
     * weight, and listeners are told through the event bus. A failure shows a toast and hides the
     * loading indicator.
     */
    private void saveProfileValue(final int type, final float value) {
        showLoading();
        profilePresenter.saveValue(type, value, new UserInfoModel.ProfileCallback() {
            @Override
            public void onFailure() {
                ToastUtil.showShortSafe(R.string.weight_setting_failed_toast);
                cancelLoading();
            }

            @Override
            public void onErrorCode(int code) {
                UserInfoCallbackUtil.notifyErrorCode(this, code);
            }

            @Override
            public void onSuccess(UserModel.UserProfile userProfile) {
                cancelLoading();
                if (type == 0) {
                    FitnessLogger.logInfo(TAG, "setting weight success!");
                    UserWeightGetter.getInstance().clearRequestRecord();
                } else {
                    FitnessLogger.logInfo(TAG, "setting height success!");
                }
                WeightRecord weightRecord = new WeightRecord(PaceFormatter.toEpochSeconds(LocalDate.now()), userProfile.weight);
                chartFragment.addWeightRecord(weightRecord);
                EventBus.getDefault().post(new UserProfileChangeEvent());
            }
        });
    }

    private void showPickerDialog(int title, final CommonTwoSetPicker picker, final DialogInterface.OnClickListener listener) {
        // The confirm button forwards to listener when one is given; cancel just closes the
        // dialog.
        pickerDialog = new MLAlertDialog.Builder(mActivity)
                .setTitle2(title)
                .setCustomView(picker)
                .setPositiveButton(R.string.common_confirm, (dialog, which) -> {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .setDismissListener(new MLAlertDialog.DismissListener() {
                    @Override
                    public void onPreDismiss() {

                    }

                    @Override
                    public void onPostDismiss() {
                        // The picker view is cached and reused, and Android refuses to add a view
                        // that still has a parent, so it is detached here before the next dialog
                        // can show it. Clearing pickerDialog records that no dialog is open.
                        ViewGroup vp = (ViewGroup) picker.getParent();
                        if (vp != null) {
                            vp.removeAllViews();
                        }
                        pickerDialog = null;
                    }
                }).create();
        pickerDialog.show();
    }

    private void initHeightPicker(float value) {
        if (heightPicker == null) {
            heightPicker = new CommonTwoSetPicker(mActivity);
            heightPicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            heightPicker.setVisibilities(true, false);
            heightPicker.setLabels(getResources().getQuantityString(R.plurals.common_unit_cm, 1), null);
            heightPicker.setOnValueChangedListener((picker, leftValue, rightValue) -> pickedHeight = leftValue);
        }
        // The 30 to 250 range is reapplied on every call so the wheel starts at the current
        // height; the float is truncated, e.g. 172.8 becomes 172.
        heightPicker.setPickerRange(30, 250, (int) value, true);
    }

    private void initWeightPicker(float value) {
        String[] displayValues = DateUtils2.getOpacityOptions();
        // Splits the weight into a whole part for the left wheel and a tenths digit for the right,
        // e.g. 62.34 gives 62 and round(3.4) = 3, while 62.96 gives 62 and round(9.6) = 10, which
        // the next step carries to 63 and 0.
        int valueInt = (int) value;
        int valueOpacity = Math.round((value - valueInt) * 10);
        // A fraction that rounds up to a whole kilogram is carried into the whole part.
        if (valueOpacity == 10) {
            valueInt++;
            valueOpacity = 0;
        }
        if (weightPicker == null) {
            weightPicker = new CommonTwoSetPicker(mActivity);
            weightPicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            weightPicker.setVisibilities(true, true);
            String weightUnit = getResources().getQuantityString(R.plurals.common_unit_kg, 1);
            weightPicker.setLabels(weightUnit, weightUnit);
            // weightValue changes only when a wheel moves; leftValue 62 and rightValue 5 give
            // 62.5.
            weightPicker.setOnValueChangedListener((picker, leftValue, rightValue) -> weightValue = leftValue + decimalFraction(rightValue));
        }
        weightPicker.setPickerRange(3, 700, valueInt, true);
        weightPicker.setDisplayValues(displayValues, valueOpacity, false);
    }

    // Turns the picked tenths digit into its fractional value, e.g. 5 -> 0.5
    private float decimalFraction(int n) {
        // Works through string parsing, so n must be a single digit to give tenths; 12 would give
        // 0.12.
        String decimalPart = "0." + Integer.toString(n);
        return Float.parseFloat(decimalPart);
    }

    private void showChartFragment() {
        showChildFragment(WeightChartFragment.class, "WeightChartFragment");
    }

    /**
     * Keeps the current field values when there is no cached profile, so both stay 0 on a fresh
     * fragment.
     */
    private void loadProfile() {
        UserModel.UserProfile user = UserInfoManager.getInstance().getUserProfile();
        if (user != null) {
            weightValue = user.weight;
            heightValue = user.height;
        }
    }

    @Override
    protected View getTitleBar() {
        return titleBar;
    }

    @Override
    protected void initView(View root) {
        loadProfile();
        showChartFragment();
        setWeightView.setOnClickListener(v -> showWeightPicker());
        weightItemBmi.setAddDataClickListener(this);
        profilePresenter = new UserInfoModel();
    }

    private void showHeightPicker() {
        // preValue and pickedHeight start equal, so confirming an untouched wheel returns without
        // saving.
        final float preValue = heightValue;
        pickedHeight = preValue;
        initHeightPicker(preValue);
        showPickerDialog(R.string.data_type_weight, heightPicker, (dialog, which) -> {
            if (pickedHeight == preValue) {
                return;
            }
            if (NetworkUtils.isNetworkAvailable(mActivity)) {
                // heightValue is set before the save returns, so later BMI values use the new
                // height even if the request fails.
                heightValue = pickedHeight;
                showLoading();
                saveProfileValue(1, heightValue);
            } else {
                showToastMsg(R.string.common_hint_network_unavailable);
            }
        });
    }

    /**
     * Unlike the height flow, confirm saves weightValue even when the wheels were not moved. In
     * that case the value is the one loaded from the profile or picked last.
     */
    private void showWeightPicker() {
        initWeightPicker(weightValue);
        showPickerDialog(R.string.common_weight, weightPicker, (dialog, which) -> {
            if (NetworkUtils.isNetworkAvailable(mActivity)) {
                showLoading();
                saveProfileValue(0, weightValue);
            } else {
                showToastMsg(R.string.common_hint_network_unavailable);
            }
        });
    }

    @Override
    public void onItemNameClick() {

    }

    @Override
    public void onAddDataClick() {
        showHeightPicker();
    }

    @Override
    public void onValueChanged(float value) {
        if (heightValue > 0) {
            float bmiValue = UserBmiUtils.calculateBmi(value, heightValue / 100);
            weightItemBmi.bindData(true, bmiValue, heightValue);
        } else {
            weightItemBmi.bindData(false, 0f, heightValue);
        }
    }

    @Override
    public void onEmptyStateChanged(boolean isEmpty) {
        if (isEmpty) {
            this.dataEmptyView.setVisibility(View.VISIBLE);
            this.dataEmptyView.setMessage(getString(R.string.weight_empty_data));
            this.dataEmptyView.setOnClickListener(v -> showWeightPicker());
            this.flContent.setVisibility(View.GONE);
        } else {
            this.dataEmptyView.setVisibility(View.GONE);
            this.flContent.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Switches the visible chart child: the current one has its loader cancelled and is hidden,
     * then the tagged fragment is shown or created and added to R.id.container in the same
     * transaction. chartFragment always ends as the looked-up or new fragment, which is null if
     * reflection fails.
     */
    public void showChildFragment(Class fClass, String fTag) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ChartFragment fragment = (ChartFragment) getChildFragmentManager().findFragmentByTag(fTag);
        if (chartFragment != null) {
            chartFragment.cancelLoader();
            ft.hide(chartFragment);
        }
        // A new instance is made only when the tag lookup returns null. fClass must be a
        // ChartFragment subclass with an accessible no-argument constructor. The callback is set
        // on both a new and a found instance.
        if (fragment == null) {
            try {
                fragment = (ChartFragment) fClass.newInstance();
                ft.add(R.id.container, fragment, fTag);
                fragment.setCallback(this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            }
        } else {
            fragment.setCallback(this);
            ft.show(fragment);
        }
        ft.commit();
        chartFragment = fragment;
    }
}
