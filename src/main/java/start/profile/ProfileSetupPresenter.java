/*
 * Holds the user profile that is edited across the setup steps or from the profile screen, and
 * sends it to the server. The step index read from the arguments picks the source: a setup step
 * shares the profile stored in SetupNavigator, while no step means the saved profile from
 * UserInfoManager. Setters change that one object. onNextClick either moves on to the next step,
 * checking the birthday on that step, or submits. loadMinAge fetches the region's minimum age for
 * the view.
 */
package start.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.miot.core.api.model.UserModel;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.event.UserProfileChangeEvent;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.common.util.NetworkUtils;
import com.xiaomi.wearable.common.util.prefs.StartSharePrefConfig;
import com.xiaomi.wearable.start.region.RegionHelper;
import com.xiaomi.wearable2.R;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import app.bridge.MiioApiHelper;
import app.config.mvp.MvpView;
import app.config.mvp.RxPresenter;
import app.config.mvp.SimpleRequestCallback;
import app.prefs.UserInfoManager;
import wear.modules.app.start.Logger2;

public class ProfileSetupPresenter extends RxPresenter<MvpView> {
    private UserModel.UserProfile profile;
    private int step;

    /**
     * With a null bundle nothing is loaded and profile stays null, so the setters and submit need
     * a presenter built from a bundle.
     */
    public ProfileSetupPresenter(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        step = readStep(bundle);
        loadProfile();
    }

    private int readStep(Bundle bundle) {
        // "key_param1" is the index that SetupNavigator puts in each step's arguments; when it is
        // missing the result is INVALID_INDEX, the non-setup case.
        return bundle != null && bundle.containsKey("key_param1") ? bundle.getInt("key_param1") : SetupNavigator.INVALID_INDEX;
    }

    /**
     * Stops with a toast when offline. On result code 0 the profile is saved locally. Then either
     * the device list is requested, which ends on the main screen, or a change event is posted and
     * the activity closes.
     */
    private void submitProfile(final Activity activity, final boolean goToMain) {
        if (!NetworkUtils.isConnected(activity)) {
            ToastUtil.showShortSafe(R.string.common_hint_network_unavailable);
            return;
        }
        subscribeObserver(true, MiioApiHelper.updateUserProfile(profile), new SimpleRequestCallback<CommonResult<Boolean>>() {
            @Override
            @SuppressLint("DefaultLocale")
            public void onNext(CommonResult<Boolean> data) {
                if (data != null && data.code == 0) {
                    Logger2.logWarning("sendProfile user profile success");
                    UserInfoManager.getInstance().saveProfile(true, profile);
                    if (goToMain) {
                        SetupNavigator.getInstance().requestDeviceList();
                    } else {
                        ToastUtil.showShortSafe(R.string.common_set_success);
                        EventBus.getDefault().post(new UserProfileChangeEvent());
                        activity.finish();
                    }
                } else {
                    // ERROR_AGE_LIMIT gets its own toast, naming the region's minimum age with the
                    // plural age string; any other code, or a null result, gets the generic error
                    // toast.
                    if (data != null && data.code == BirthdayPicker.ERROR_AGE_LIMIT) {
                        Logger2.logWarning("sendProfile age smaller than limit");
                        int age = RegionHelper.getMinAge();
                        String ageExp = WearableApplication.getInstance().getResources().getQuantityString(R.plurals.common_unit_age, age, age);
                        ToastUtil.showShortSafe(WearableApplication.getInstance().getString(R.string.user_age_out_limit_exp, ageExp));
                    } else if (data != null) {
                        ToastUtil.showShortSafe(R.string.common_set_error);
                        Logger2.logWarning(String.format("sendProfile failure code=%d \n\n", data != null ? data.code : -100));
                    } else {
                        ToastUtil.showShortSafe(R.string.common_set_error);
                        Logger2.logWarning("sendProfile failure data==null \n\n");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showShortResourceAndText(R.string.common_set_error, e.getMessage());
                Logger2.logWarning("sendProfile,exception:" + DateUtils2.getStackTraceString(e));
            }
        });
    }

    private void checkAgeAndNext(Activity activity) {
        // A birth date that fails to parse counts as past and lets the user go on; a date not in
        // the past shows the age tip, and a missing date asks the user to pick one.
        String birth = profile.birth;
        if (birth != null) {
            Date date = DateUtils2.parseDate(birth);
            boolean isPast = date != null ? DateUtils2.isDateInPast(date) : true;
            if (isPast) {
                SetupNavigator.getInstance().openFragment(activity, step + 1);
                return;
            }
        }
        ToastUtil.showShortSafe(birth != null ? R.string.user_age_limit_tips : R.string.user_select_one_birthday);
    }

    private void loadProfile() {
        // If either source gives null, an empty profile is created and also stored in
        // SetupNavigator, so later steps share it.
        profile = step == SetupNavigator.INVALID_INDEX ? UserInfoManager.getInstance().getUserProfile() : SetupNavigator.getInstance().getProfile();
        if (profile == null) {
            profile = new UserModel.UserProfile();
            SetupNavigator.getInstance().setProfile(profile);
        }
        // Region and name are overwritten on every load, from the locale country (lower-cased) and
        // the user id; zero step and calorie goals get their defaults.
        profile.region = StartSharePrefConfig.getInstance().getLocaleCountry().toLowerCase();
        profile.name = UserInfoManager.getInstance().getUserId();
        if (profile.daily_step_goal == 0) {
            profile.initDailyStepGoal();
        }
        if (profile.daily_cal_goal == 0) {
            profile.initDailyCalGoal();
        }
    }

    @Override
    protected void onViewAttached() {

    }

    public void setHeight(float info) {
        profile.height = info;
    }

    public void exitIfUnchanged(Activity activity) {
        if (isViewUnavailable()) {
            return;
        }
        activity.finish();
    }

    public void onNextClick(View v, Activity activity) {
        // The view's tag must be an integer string: -1 submits and closes the screen, 0 submits
        // and then heads to the main screen, 1 moves to step + 1, and any other value does
        // nothing.
        int action = Integer.parseInt(v.getTag().toString());
        switch (action) {
            case -1:
                submitProfile(activity, false);
                break;

            case 0:
                submitProfile(activity, true);
                break;

            case 1:
                if (SetupNavigator.getInstance().isBirthdayStep(step)) {
                    checkAgeAndNext(activity);
                } else {
                    SetupNavigator.getInstance().openFragment(activity, step + 1);
                }
                break;

            default:
                break;
        }
    }

    public void setBirth(String birth) {
        profile.birth = birth;
    }

    public void setWeight(float result) {
        profile.weight = result;
    }

    public void setSex(int sexIndex) {
        // Index 0 maps to "male", and any other index to "female".
        profile.sex = sexIndex == 0 ? "male" : "female";
    }

    public int getStep() {
        return step;
    }

    public void loadMinAge() {
        // On success the age goes into BirthdayPicker.minAge and to the view; a failed or empty
        // result, or any error, renders null.
        subscribeObserver(true, MiioApiHelper.getCountryMinAge(RegionHelper.getRegionCode()), new SimpleRequestCallback<CommonResult<UserModel.CountryMinAgeResult>>() {
            @Override
            public void onNext(CommonResult<UserModel.CountryMinAgeResult> data) {
                if (data != null && data.isSuccess() && data.result != null) {
                    BirthdayPicker.minAge = data.result.accessAge;
                    getView().renderData(data.result.accessAge);
                } else {
                    getView().renderData(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().renderData(null);
            }


        });
    }
}
