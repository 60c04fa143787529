/*
 * Sends single-field profile updates to the server and, on success, applies them to the locally
 * cached profile. submit builds a partial UserProfile holding only the changed field plus the
 * lowercased current region. It posts that profile on an IO thread and reports on the main thread
 * through one of ProfileCallback's three outcomes. A non-null string hint switches the update from
 * numeric fields to the birth field. Starting a new request or calling cancel disposes the
 * previous subscription, so only one request is tracked at a time.
 */
package com.xiaomi.wearable.mine.userinfo;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.miot.core.api.model.UserModel.RecordMaxHrm;
import com.xiaomi.miot.core.api.model.UserModel.UserProfile;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.prefs.StartSharePrefConfig;
import com.xiaomi.wearable2.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import app.prefs.UserInfoManager;
import app.bridge.MiioApiHelper;

public class UserInfoModel {
    /**
     * Field codes shared with the fragment and presenter; each one selects the field to fill in
     * buildProfile or buildBirthProfile.
     */
    public static final int TYPE_WEIGHT = 0;
    public static final int TYPE_HEIGHT = 1;
    public static final int TYPE_HEART_RATE_MAX = 2;
    public static final int TYPE_DAILY_CAL_GOAL = 3;
    public static final int TYPE_DAILY_STEP_GOAL = 4;
    public static final int TYPE_VO2_MAX = 5;
    public static final int TYPE_MAXIMAL_MET = 6;
    public static final int TYPE_SEX = 7;
    public static final int TYPE_BIRTH = 8;

    /**
     * The latest update request; disposing it stops its callbacks.
     */
    private Disposable disposable;

    /**
     * Sets only the field chosen by type, plus region. A type with no case here, such as
     * TYPE_BIRTH, yields a profile carrying only the region. Integer fields truncate, so a step
     * goal of 72.9 becomes 72.
     */
    private UserProfile buildProfile(int type, float value, boolean auto) {
        UserProfile profile = new UserProfile();
        switch (type) {
            case TYPE_WEIGHT:
                profile.weight = value;
                break;
            case TYPE_HEIGHT:
                profile.height = value;
                break;
            case TYPE_HEART_RATE_MAX:
                if (profile.record_max_hrm == null) {
                    profile.record_max_hrm = new RecordMaxHrm();
                }
                profile.record_max_hrm.hrm = (int) value;
                profile.record_max_hrm.source = auto ? "auto" : "phone";
                break;
            case TYPE_DAILY_CAL_GOAL:
                profile.daily_cal_goal = (int) value;
                break;
            case TYPE_DAILY_STEP_GOAL:
                profile.daily_step_goal = (int) value;
                break;
            case TYPE_VO2_MAX:
                profile.vo2_max = (int) value;
                break;
            case TYPE_MAXIMAL_MET:
                profile.maximal_met = value;
                break;
            case TYPE_SEX:
                // 0 means male, and every other value becomes female.
                profile.sex = (int) value == 0 ? "male" : "female";
                break;

        }
        profile.region = StartSharePrefConfig.getInstance().getCurrentRegion().toLowerCase();
        return profile;
    }

    /**
     * Only TYPE_BIRTH copies the string; any other type returns a profile holding only the region.
     */
    private UserProfile buildBirthProfile(int type, String value) {
        UserProfile profile = new UserProfile();
        switch (type) {
            case TYPE_BIRTH:
                profile.birth = value;
                break;
        }
        profile.region = StartSharePrefConfig.getInstance().getCurrentRegion().toLowerCase();
        return profile;
    }

    public void cancel() {
        DateUtils2.disposeQuietly(disposable);
    }

    /**
     * A finished request ends in one of three calls: onSuccess with the updated cached profile,
     * onErrorCode with a nonzero server code, or onFailure for a null result or an error.
     */
    public interface ProfileCallback {
        void onSuccess(UserProfile profile);

        void onFailure();

        void onErrorCode(int code);
    }

    /**
     * A numeric update with no hint and a non-auto source.
     */
    public void saveValue(final int type, final float value, final ProfileCallback callback) {
        submit(type, value, null, false, callback);
    }

    void submit(int type, float value, String hint, boolean auto, ProfileCallback callback) {
        // Disposing the previous request first means only the latest update can reach its
        // callback.
        DateUtils2.disposeQuietly(disposable);
        final ProfileCallback callBack;
        final int finalType;
        final float finalValue;
        final boolean finalAuto;
        final String finalHint;
        callBack = callback;

        finalType = type;
        finalValue = value;
        finalAuto = auto;
        finalHint = hint;
        UserProfile profile;
        // A non-null hint means a birth update, and the numeric value is not used for it.
        if (finalHint != null) {
            profile = buildBirthProfile(type, hint);
        } else {
            profile = buildProfile(type, value, auto);
        }
        if (profile == null) {
            if (callBack != null) {
                callBack.onFailure();
            }
            ToastUtil.showToast(R.string.common_not_support);
            return;
        }
        // The network call runs on the IO scheduler and results are delivered on the Android main
        // thread, so callbacks can touch views.
        disposable = MiioApiHelper.updateUserProfile(profile)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<CommonResult<Boolean>>) result -> {
                    if (result == null) {
                        if (callBack != null) {
                            callBack.onFailure();
                        }
                        return;
                    }
                    // Any nonzero code goes to onErrorCode and leaves the local cache untouched.
                    if (result.code != 0) {
                        if (callBack != null) {
                            callBack.onErrorCode(result.code);
                        }
                        return;
                    }
                    // On success the cache is updated to match the server before the callback, so
                    // onSuccess receives the profile that UserInfoManager returns.
                    UserProfile updatedProfile = null;
                    if (finalHint != null) {
                        updatedProfile = UserInfoManager.getInstance().setProfileBirth(finalType, finalHint);
                        UserInfoManager.getInstance().setProfileText(finalType, finalHint);
                    } else {
                        updatedProfile = UserInfoManager.getInstance().applyProfileValue(finalType, finalValue, finalAuto);
                        UserInfoManager.getInstance().setProfileNumber(finalType, finalValue);
                    }

                    if (callBack != null) {
                        callBack.onSuccess(updatedProfile);
                    }

                }, (Consumer<Throwable>) throwable -> {
                    // Network errors and exceptions raised upstream end in onFailure.
                    if (callBack != null) {
                        callBack.onFailure();
                    }
                });
    }
}
