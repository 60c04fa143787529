/*
 * Connects the profile screen to the server. The updateProfile overloads pass numeric or
 * birth-string changes to UserInfoModel.submit, and loadProfile fetches the full profile. Update
 * callbacks stop the loading state and re-render, where null makes the fragment redraw its cached
 * profile, and they map server error codes to toasts. A fetched profile that has sex, weight and
 * birth is saved to UserInfoManager when it differs from the cached one, then rendered.
 */
package com.xiaomi.wearable.mine.userinfo;

import android.text.TextUtils;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.miot.core.api.model.UserModel.UserProfile;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.start.region.RegionHelper;
import com.xiaomi.wearable2.R;

import platform.modules.common.core.mvp.base.BaseObserver;
import app.config.mvp.BasePresenter;
import app.config.mvp.MvpView;
import app.prefs.UserInfoManager;
import start.profile.BirthdayPicker;
import app.bridge.MiioApiHelper;

public class UserInfoPresenter extends BasePresenter<MvpView<UserProfile>> {

    /**
     * Empties both the stored profile and the manager's cache; it runs when the server returns an
     * incomplete profile.
     */
    private void clearCache() {
        UserInfoManager.getInstance().clearProfile();
        UserInfoManager.getInstance().resetCache();
    }

    /**
     * Created in onInit, so updateProfile and destroy rely on init having run.
     */
    private UserInfoModel model;

    @Override
    protected void onInit() {
        model = new UserInfoModel();
    }

    public void updateProfile(final int type, final float value) {
        updateProfile(type,value,null,false);
    }

    /**
     * A non-null succ carries a birth string, and the update then targets the birth field. auto is
     * passed through to the heart-rate source.
     */
    public void updateProfile(final int type, final float value,final String succ,final boolean auto) {
        model.submit(type, value, succ, auto, new UserInfoModel.ProfileCallback() {
            @Override
            public void onSuccess(UserProfile profile) {
                // A detached view skips rendering; the model has already updated the cache.
                if (isViewUnavailable()) {
                    return;
                }
                getView().cancelLoading();
                // Both branches render the given profile, and null leads the fragment to show its
                // cached copy.
                if (profile == null) {
                    getView().renderData(null);
                } else {
                    getView().renderData(profile);
                }
            }

            @Override
            public void onFailure() {
                if (isViewUnavailable()) {
                    return;
                }
                getView().cancelLoading();
                getView().renderData(null);
                ToastUtil.showToast(R.string.common_set_error);
            }

            @Override
            public void onErrorCode(int errorCode) {
                // -8: the age is out of the allowed range
                if (errorCode == -8) {
                    ToastUtil.showToast(R.string.user_age_out_limit);
                } else if (errorCode == BirthdayPicker.ERROR_AGE_LIMIT) {
                    int cutAge = RegionHelper.getPageSize();
                    String ageStr = WearableApplication.getInstance().getResources().getQuantityString(R.plurals.common_unit_age, cutAge, cutAge);
                    ToastUtil.showShort(WearableApplication.getInstance().getString(R.string.user_age_out_limit_exp, ageStr));
                }else {
                    ToastUtil.showToast(R.string.common_set_error);
                }
                // Loading ends and the rows redraw for every error code, whichever toast was
                // shown.
                getView().cancelLoading();
                getView().renderData(null);
            }
        });
    }
    /**
     * Birth update: the string is sent and the numeric value is 0.
     */
    public void updateProfile(final int type, final String succ){
        updateProfile(type,0f,succ,false);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Disposing the model's pending request stops its callbacks from reaching a destroyed
        // view.
        model.cancel();
    }

    public void loadProfile() {
        execute(false,
                MiioApiHelper.getUserProfile(),
                new BaseObserver<CommonResult<UserProfile>>() {
                    @Override
                    public void onSuccess(CommonResult<UserProfile> result) {
                        // A null response, a nonzero code or a missing body renders null.
                        if (result == null || result.code != 0
                                || result.result == null) {
                            getView().renderData(null);
                        } else {
                            UserProfile profile = result.result;
                            // an incomplete profile drops the cached user data
                            if (TextUtils.isEmpty(profile.sex) || profile.weight == 0 || TextUtils.isEmpty(profile.birth)) {
                                clearCache();
                            } else {
                                // Saving only when the fetched profile differs avoids rewriting an
                                // identical cache.
                                if (!profile.equals(UserInfoManager.getInstance().getUserProfile())) {
                                    UserInfoManager.getInstance().saveUserProfile(profile);
                                }
                                getView().renderData(profile);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        getView().renderData(null);
                    }
                }
        );
    }
}
