/*
 * Shows the user's profile as rows for sex, birthday, height, weight, maximum heart rate and VO2
 * max, and lets the user edit them. A profile reaches showProfile in three ways: from the cached
 * copy on start, from UserInfoPresenter after a load or update, or from a profile-change event.
 * showProfile stores it in userProfile, and every click waits on that field. Sex, birthday and
 * height open a picker inside a dialog, and confirming a changed value sends it to the presenter,
 * which calls back renderData. Weight, heart rate and VO2 max open separate pages instead.
 */
package com.xiaomi.wearable.mine.userinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.miot.core.api.model.UserModel.RecordMaxHrm;
import com.xiaomi.miot.core.api.model.UserModel.UserProfile;
import com.xiaomi.viewlib.chart.util.DecimalFormatUtils;
import com.xiaomi.wearable.common.event.EventSubscriber;
import com.xiaomi.wearable.common.event.MessageEvent;
import com.xiaomi.wearable.common.event.UserProfileChangeEvent;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.NetworkUtils;
import com.xiaomi.wearable.common.widget.CommonThirdSetPicker;
import com.xiaomi.wearable.common.widget.CommonTwoSetPicker;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.common.widget.set.SetRightArrowView;
import com.xiaomi.wearable.health.widget.VO2MaxFragment;
import com.xiaomi.wearable.health.widget.WeightFragment;
import com.xiaomi.wearable.start.region.RegionHelper;
import com.xiaomi.wearable2.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.config.mvp.BaseMvpTitleBarFragment;
import app.config.mvp.MvpView;
import app.prefs.UserInfoManager;
import start.profile.BirthdayPicker;

/**
 * The fragment is its own MvpView, so the presenter's renderData and cancelLoading calls land
 * here.
 */
@EventSubscriber
public class UserInfoFragment extends BaseMvpTitleBarFragment<MvpView, UserInfoPresenter> implements MvpView<UserProfile> {
    @BindView(R.id.sex_view)
    SetRightArrowView mSexView;
    @BindView(R.id.birthday_view)
    SetRightArrowView mBirthdayView;
    @BindView(R.id.height_view)
    SetRightArrowView mHeightView;
    @BindView(R.id.weight_view)
    SetRightArrowView mWeightView;
    @BindView(R.id.heart_view)
    SetRightArrowView mHrRangeView;
    @BindView(R.id.vo2_max)
    SetRightArrowView mVo2Max;
    @BindView(R.id.vo2_line)
    View mVo2Line;

    /**
     * The open dialog, or null once it has been dismissed.
     */
    private MLAlertDialog dialog;
    /**
     * Pickers are built on first use and reused by later dialogs, so each one must be detached
     * from its old dialog before it is shown again.
     */
    private CommonTwoSetPicker weightPicker;
    private CommonTwoSetPicker heightPicker;
    private CommonTwoSetPicker sexPicker;
    private CommonThirdSetPicker birthdayPicker;
    private BirthdayPicker birthPickerHelper;
    private UserProfile userProfile;
    /**
     * Value currently chosen in a numeric picker. It is reset to the row's value each time a
     * dialog opens and updated by the picker listeners, so confirming can compare it with the
     * opening value.
     */
    private float selectedValue = -1;

    private void showPicker(final int type, float value) {
        showPickerWithDefault(type, value, null);
    }

    /**
     * textValue is used only for the birthday type; confirming a birthday dialog compares it with
     * the picked date text, and it may be null when no birthday is set.
     */
    private void showPickerWithDefault(int type, float value, final String textValue) {
        selectedValue = value;
        @StringRes int title;
        FrameLayout contentView;
        // Any type other than weight, height or birthday is treated as sex, so the value must then
        // be 0 for male or 1 for female.
        if (type == UserInfoModel.TYPE_WEIGHT) {
            showWeightPicker(value);
            contentView = weightPicker;
            title = R.string.common_weight;
        } else if (type == UserInfoModel.TYPE_HEIGHT) {
            showHeightPicker(value);
            contentView = heightPicker;
            title = R.string.common_height;
        } else if (type == UserInfoModel.TYPE_BIRTH) {
            // The birthday helper is built once. userProfile is non-null here because onItemClick
            // returns early without it. setDate returns the view used as dialog content, which is
            // kept in birthdayPicker.
            if (birthPickerHelper == null) {
                birthPickerHelper = new BirthdayPicker(mActivity, birthdayPicker);
            }
            contentView = birthdayPicker = birthPickerHelper.setDate(userProfile.birth);
            title = R.string.user_birthday;
        } else {
            showSexPicker((int) value);
            contentView = sexPicker;
            title = R.string.user_sex;
        }
        final FrameLayout finalContentView = contentView;
        dialog = new MLAlertDialog.Builder(mActivity)
                .setHint(title)
                .setCustomViewOnly(contentView)
                .setNegativeButton(R.string.common_confirm, (dialog, which) -> {
                    String changedStringValue = null;
                    if (type == UserInfoModel.TYPE_BIRTH) {
                        changedStringValue = birthPickerHelper.getDateString();
                        // An unchanged birthday closes the dialog without a request;
                        // TextUtils.equals also treats two nulls as equal.
                        if (TextUtils.equals(textValue, changedStringValue)) {
                            return;
                        }
                    } else {
                        // Leaving the picker where it opened sends nothing; for example, height
                        // opened at 175 and confirmed at 175 returns here.
                        if (selectedValue == value) {
                            return;
                        }
                    }
                    // Loading is shown only when a request is actually sent, and the presenter's
                    // callbacks cancel it.
                    if (NetworkUtils.isConnected(mActivity)) {
                        showLoading();
                        if (type == UserInfoModel.TYPE_BIRTH) {
                            presenter.updateProfile(type, changedStringValue);
                        } else {
                            presenter.updateProfile(type, selectedValue);
                        }
                    } else {
                        showToastMsg(R.string.common_hint_network_unavailable);
                    }
                })
                .setPositiveButton(R.string.common_cancel, null)
                .setDismissListener(new MLAlertDialog.DismissListener() {
                    @Override
                    public void onPreDismiss() {
                    }

                    @Override
                    public void onPostDismiss() {
                        // Detaching the picker from the dialog's container lets the same cached
                        // picker be added to the next dialog, because Android refuses to add a
                        // view that already has a parent.
                        ViewGroup vg = ((ViewGroup) finalContentView.getParent());
                        if (vg != null) {
                            vg.removeAllViews();
                        }
                        dialog = null;
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * The confirm handler compares the birth string for this type, so 0 fills the numeric
     * argument.
     */
    private void showTextPicker(int type, String currentBirth) {
        showPickerWithDefault(type, 0, currentBirth);
    }

    private void showProfile(UserProfile profile) {
        // A null profile leaves every row as it was.
        if (profile == null) {
            return;
        }
        userProfile = profile;
        // A null sex leaves the sex row unchanged, and any value other than "male" is shown as
        // female.
        if (profile.sex != null) {
            mSexView.setRightValue(getString(profile.sex.equals("male") ? R.string.common_male : R.string.common_female));
        }

        // Height is truncated for display, so 175.6 shows as 175.
        mHeightView.setRightValue(getResources().getQuantityString(R.plurals.common_unit_cm_desc, DecimalFormatUtils.getPluralCount(profile.height), String.valueOf((int) profile.height)));
        String value = DecimalFormatUtils.formatDecimal(profile.weight);
        mWeightView.setRightValue(getResources().getQuantityString(R.plurals.common_unit_kg_desc, DecimalFormatUtils.getPluralCount(profile.weight), value));
        // Fallback age from RegionHelper.getPageSize(), used when the birth string is empty or
        // cannot be parsed.
        int age = RegionHelper.getPageSize();
        if (!TextUtils.isEmpty(profile.birth)) {
            try {
                // The stored birth must follow yyyy-MM-dd. A parse failure is printed and leaves
                // the birthday row and the fallback age in place.
                Date birthday = new SimpleDateFormat("yyyy-MM-dd").parse(profile.birth);
                // getTime() gives milliseconds, so dividing by 1000 feeds the seconds-based
                // converter.
                value = PaceFormatter.formatDateAbbrev(PaceFormatter.toLocalDateFromSeconds(birthday.getTime() / 1000));
                mBirthdayView.setRightValue(value);
                age = DateUtils2.getDaysSince(birthday);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // estimated maximum heart rate from the age
        double max = 210 - 0.648 * age;
        if (profile.record_max_hrm == null) {
            profile.record_max_hrm = new RecordMaxHrm();
        }
        // The automatic value is recomputed on every render by truncating the estimate: at age 30
        // it is 210 - 19.44 = 190.56, stored as 190. The passed profile object is changed in
        // place.
        profile.record_max_hrm.auto_hrm = (int) max;
        // A zero heart rate counts as not set, so the automatic value is adopted and marked
        // "auto". Any nonzero value keeps its own source.
        if (profile.record_max_hrm.hrm == 0) {
            profile.record_max_hrm.hrm = profile.record_max_hrm.auto_hrm;
            profile.record_max_hrm.source = "auto";
        }
        // The rate itself picks the plural form and fills the text.
        mHrRangeView.setRightValue(getResources().getQuantityString(
                R.plurals.common_unit_heart_rate_desc,
                profile.record_max_hrm.hrm,
                profile.record_max_hrm.hrm
        ));
        // A VO2 max of 0 hides both the row and its divider line.
        if (profile.vo2_max == 0) {
            mVo2Max.setVisibility(View.GONE);
            mVo2Line.setVisibility(View.GONE);
        } else {
            mVo2Max.setVisibility(View.VISIBLE);
            mVo2Line.setVisibility(View.VISIBLE);
            mVo2Max.setRightValue(profile.vo2_max + "");
        }
    }

    @Override
    public void renderData(@Nullable UserProfile profile) {
        // Presenter failures pass null, so the view redraws from the cached profile instead of
        // leaving rows unset.
        if (profile == null) {
            profile = UserInfoManager.getInstance().getUserProfile();
        }
        showProfile(profile);

    }

    @Override
    protected void initView(View view) {
        setTitle(R.string.mine_personal_info);
        // The cached profile is drawn at once, before any network load finishes.
        showProfile(UserInfoManager.getInstance().getUserProfile());
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Without a connection the screen shows only the cached profile.
        if (NetworkUtils.isConnected(mActivity)) {
            presenter.loadProfile();
        }
    }

    @OnClick(value = {R.id.sex_view, R.id.birthday_view, R.id.weight_view, R.id.height_view, R.id.heart_view, R.id.vo2_max})
    public void onItemClick(View view) {
        Class pageClass = null;
        Bundle bundle = null;
        // Clicks are ignored until a profile has been shown.
        if (userProfile == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.sex_view:
                // Sex maps to picker index 0 for male and 1 for anything else, including a null
                // sex.
                showPicker(UserInfoModel.TYPE_SEX, "male".equals(userProfile.sex) ? 0 : 1);
                return;
            case R.id.birthday_view:
                showTextPicker(UserInfoModel.TYPE_BIRTH, userProfile.birth);
                return;
            case R.id.height_view:
                showPicker(UserInfoModel.TYPE_HEIGHT, userProfile.height);
                return;
            case R.id.weight_view:
                gotoPage(WeightFragment.class, null);
                return;
            case R.id.heart_view:
                pageClass = HeartRateFragment.class;
                bundle = new Bundle();
                // record_max_hrm is non-null here because showProfile creates it on the same
                // object it stores in userProfile.
                bundle.putInt("key_param1", userProfile.record_max_hrm.hrm);
                bundle.putBoolean("key_param2", userProfile.record_max_hrm.source.equals("auto"));
                break;
            case R.id.vo2_max:
                pageClass = VO2MaxFragment.class;
                bundle = new Bundle();
                bundle.putInt("vo2_max_value", userProfile.vo2_max);
                break;
            default:
                return;
        }
        // Only the heart-rate and VO2 max cases reach here; the other rows return from inside the
        // switch.
        gotoPage(pageClass, bundle);
    }

    private void showHeightPicker(float currentValue) {
        if (heightPicker == null) {
            heightPicker = new CommonTwoSetPicker(mActivity);
            heightPicker.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            heightPicker.setVisibilities(true, false);
            heightPicker.setLabels(getResources().getQuantityString(R.plurals.common_unit_cm, 1), null);
            // The left column holds whole centimetres and becomes the selected value directly.
            heightPicker.setOnValueChangedListener((picker, left, right) -> selectedValue = left);
        }

        // The range 30 to 250 is reset on every open, starting at the current height truncated to
        // its whole part.
        heightPicker.setPickerRange(30, 250, (int) currentValue, true);


    }

    private void showWeightPicker(float currentValue) {

        int value = (int) currentValue;
        // The first decimal is split off and rounded: 70.96 gives 70 and 10, which the carry below
        // turns into 71 and 0.
        int decimal = Math.round((currentValue - value) * 10);
        // A fraction that rounds up to a whole kilogram is carried into the whole part.
        if (decimal == 10) {
            value++;
            decimal = 0;
        }
        // The decimal column's labels come from DateUtils2.getOpacityOptions(), and its selected
        // index is the rounded decimal.
        final String[] entries = DateUtils2.getOpacityOptions();
        if (weightPicker == null) {
            weightPicker = new CommonTwoSetPicker(mActivity);
            weightPicker.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            weightPicker.setVisibilities(true, true);
            String desc = getResources().getQuantityString(R.plurals.common_unit_kg, 1);
            weightPicker.setLabels(desc, desc);
            // Weight is rebuilt from both columns, so left 70 and right 5 give 70.5.
            weightPicker.setOnValueChangedListener((picker, left, right) -> selectedValue = left + parseDecimal(right));
        }
        // Whole kilograms range from 3 to 700 and are reset on every open.
        weightPicker.setPickerRange(3, 700, value, true);
        weightPicker.setDisplayValues(entries, decimal, false);
    }

    private float parseDecimal(int right) {
        // Turns a column index into a fraction through text, so 5 becomes 0.5.
        return Float.parseFloat("0." + right);
    }

    private void showSexPicker(int currentValue) {
        if (sexPicker == null) {
            sexPicker = new CommonTwoSetPicker(mActivity);
            sexPicker.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            sexPicker.setVisibilities(true, false);
            sexPicker.setLabels(0, 0);
            sexPicker.setOnValueChangedListener((picker, left, right) -> selectedValue = left);
            // The two entries are set only when the picker is first built; later opens only move
            // the selection.
            final String[] entries = new String[]{getString(R.string.common_male), getString(R.string.common_female)};
            sexPicker.setDisplayValues(entries, currentValue, true);
        }
        sexPicker.setCurrentLeftValue(currentValue);
    }

    @Override
    protected void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // A profile-change event redraws from the cached profile rather than from data in the
        // event.
        if (event instanceof UserProfileChangeEvent) {
            UserProfile profile = UserInfoManager.getInstance().getUserProfile();
            showProfile(profile);
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_user_info;
    }

    @Override
    protected MvpView createView() {
        return this;
    }

    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }
}
