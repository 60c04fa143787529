/*
 * Lets the user pick a daily calorie or step goal on a number picker and saves it to the user
 * profile, closing the host activity once the save succeeds. initView reads the goal type from the
 * arguments and loads the current goal from FitnessUtils. It then sets the picker's range,
 * increment and label from the per-type arrays and rounds the current goal up onto the picker
 * grid. The picker's change listener keeps targetValue current, and the modify button sends it
 * through UserInfoModel with profile code 3 or 4. onDestroy cancels the model so a pending save is
 * dropped.
 */
package com.xiaomi.wearable.data.sportbasic.calorie;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.miot.core.api.model.UserModel;
import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable.common.widget.NumberPicker;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.data.util.FitnessUtils;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;
import com.xiaomi.wearable.mine.userinfo.UserInfoCallbackUtil;
import com.xiaomi.wearable.mine.userinfo.UserInfoModel;
import com.xiaomi.wearable2.R;

/**
 * 用来设置运动目标
 */
public class DailyTargetFragment extends BaseFragment implements View.OnClickListener {

    private final static String TAG = "DailyTargetFragment";

    /**
     * Argument key whose int value selects TYPE_CALORIE or TYPE_STEP; a missing key or missing
     * arguments leave the calorie type.
     */
    public final static String MODIFY_TYPE_KEY = "modify_type";

    public static final int TYPE_CALORIE = 0;
    public static final int TYPE_STEP = 1;
    private static final int DEFAULT_DESC_SIZE = 36;

    /**
     * The per-type arrays are indexed by modifyType, with slot 0 for calories and slot 1 for
     * steps; for example, the step picker runs from 1000 to 30000 in steps of 1000.
     */
    private static final int[] MAX_VALUES = {5000, 30000};
    private static final int[] MIN_VALUES = {100, 1000};
    private static final int[] STEP_VALUES = {100, 1000};
    /**
     * Plural resources for the picker's unit label, read with quantity 2.
     */
    private static final int[] UNIT_PLURALS = {R.plurals.common_unit_calorie, R.plurals.common_unit_step};

    @BindView(R.id.calorie_target_titlebar) TitleBar titleBar;
    @BindView(R.id.target_desc) TextView targetDescView;
    @BindView(R.id.action_modify) TextView mModifyBtn;
    @BindView(R.id.calorie_value) NumberPicker goalValuePicker;

    private int modifyType;
    /**
     * Holds the goal value that gets saved; it is seeded from the stored goal and then overwritten
     * by every picker change.
     */
    private int targetValue;
    private UserInfoModel targetManager;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.layout_daily_data_target;
    }

    @Override
    protected View getTitleBar() {
        return titleBar;
    }

    @Override
    protected void initView(View view) {
        Bundle args = getArguments();
        if (args != null) {
            modifyType = args.getInt(MODIFY_TYPE_KEY);
            // Any type above 1 falls back to TYPE_CALORIE, so the value can index the two-slot
            // arrays.
            modifyType = modifyType > 1 ? 0 : modifyType;
        }

        targetValue = getDefaultTarget();
        if (modifyType == TYPE_CALORIE) {
            // The recommendation text is built from the fixed figures 400 and 8000, each formatted
            // into its plural description with quantity 2.
            String calorie = getResources().getQuantityString(R.plurals.common_unit_calorie_desc, 2, 400);
            String step = getResources().getQuantityString(R.plurals.common_unit_step_desc, 2, 8000);
            String recText = String.format(getString(R.string.data_target_recommend_desc), calorie, step);
            targetDescView.setText(recText);
        } else {
            // INVISIBLE rather than GONE, so the description keeps its space in the layout.
            targetDescView.setVisibility(View.INVISIBLE);
        }

        targetManager = new UserInfoModel();

        // The minimum value also serves as the rounding grid; for example, a calorie goal of 450
        // with minimum 100 gives 450/100 = 4, and the remainder of 50 adds 1, so the picker shows
        // 500.
        final int minValue = MIN_VALUES[modifyType];
        goalValuePicker.setMaxValue(MAX_VALUES[modifyType]);
        goalValuePicker.setMinValue(minValue);
        goalValuePicker.setIncreaseValue(STEP_VALUES[modifyType]);
        goalValuePicker.setLabel(getResources().getQuantityString(UNIT_PLURALS[modifyType], 2));
        goalValuePicker.setTextSizes(getResources().getDimensionPixelSize(R.dimen.dialog_text_size_40),
                getResources().getDimensionPixelSize(R.dimen.dialog_text_size_30),
                getResources().getDimensionPixelSize(R.dimen.dialog_text_size_12));
        // round the current target up to a multiple of the minimum value
        goalValuePicker.setValue((targetValue / minValue + ((targetValue % minValue > 0) ? 1 : 0)) * minValue);
        // Until the picker fires this listener, targetValue keeps the unrounded goal read at
        // start, not the rounded value shown.
        goalValuePicker.setOnValueChangedListener((picker, oldVal, newVal) -> targetValue = newVal);
    }

    @OnClick(R.id.action_modify)
    @Override
    public void onClick(View view) {
        // Only the modify button triggers a save, even though this method is the fragment's
        // general click handler.
        if (view == mModifyBtn) {
            updateTarget(targetValue);
        }
    }

    /**
     * Sends the value under the profile code from getModifyType; on success it logs and finishes
     * the activity, a plain failure does nothing, and error codes go to UserInfoCallbackUtil.
     */
    private void updateTarget(int value) {
        targetManager.saveValue(getModifyType(), value, new UserInfoModel.ProfileCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(UserModel.UserProfile data) {
                FitnessLogger.logInfo(TAG, "set succeed:  type = " + getModifyType() + " value = " + value);
                mActivity.finish();
            }

            @Override
            public void onErrorCode(int code) {
                // Passes this callback itself, so the helper can route the code back through it.
                UserInfoCallbackUtil.notifyErrorCode(this, code);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels the model before super.onDestroy and nulls it, so a second call skips the
        // cancel.
        if (null != targetManager) {
            targetManager.cancel();
            targetManager = null;
        }

        super.onDestroy();
    }

    private int getDefaultTarget() {
        // Every type except TYPE_STEP reads the calorie goal.
        if (modifyType != TYPE_STEP) {
            return FitnessUtils.dailyCalorieGoal();
        }

        return FitnessUtils.dailyStepGoal();
    }

    // 3 for the calorie target, 4 for the step target
    private int getModifyType() {
        if (modifyType != TYPE_STEP) {
            return 3;
        }
        return 4;
    }
}
