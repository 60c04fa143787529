/*
 * Presenter for choosing a country during first setup and for searching countries by code.
 * selectCountry asks the server for the region of the chosen country unless one is already stored,
 * then applies and saves it before calling checkLocalProfile. That method accepts a local profile
 * that has a positive weight. Otherwise fetchUserProfileFromWeb loads the server profile and tells
 * the view either that the profile is ready or, through showRegionIndex, which setup step to show.
 * searchCountry loads the cached country list and reports the code match or null.
 */
package com.xiaomi.wearable.start.region;

import android.text.TextUtils;

import com.xiaomi.common.api.ApiError;
import com.xiaomi.common.api.ApiException;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.miot.core.api.model.UserModel;
import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.common.util.NetworkUtils;
import com.xiaomi.wearable.common.util.prefs.StartSharePrefConfig;
import com.xiaomi.wearable.start.login.LogoutHelper;
import com.xiaomi.wearable.start.region.data.CountryBean;
import com.xiaomi.wearable.start.region.data.RegionBean;
import com.xiaomi.wearable2.R;

import java.util.List;

import app.bridge.MiioApiHelper;
import platform.modules.common.core.mvp.base.BaseObserver;
import app.config.mvp.BasePresenter;
import app.prefs.UserInfoManager;
import region.api.RegionApi;
import wear.modules.app.start.Logger2;
import start.profile.SetupNavigator;

public class RegionSearchPresenter extends BasePresenter<RegionView> {

    /**
     * 获取设置region后，新的region下的用户信息
     */
    private void fetchUserProfileFromWeb() {
        if (!NetworkUtils.isConnected(WearableApplication.getInstance())) {
            ToastUtil.showShortSafe(R.string.common_hint_network_unavailable);
            return;
        }

        // On success each branch ends in one view call: onProfileReady when SetupNavigator returns
        // -1, otherwise showRegionIndex with its result or with 0.
        execute(false, MiioApiHelper.getUserProfile(), new BaseObserver<CommonResult<UserModel.UserProfile>>() {
            @Override
            public void onSuccess(CommonResult<UserModel.UserProfile> data) {
                if (data != null && data.code == 0) {
                    UserModel.UserProfile profile = data.result;
                    Logger2.log(String.format("region getUserProfile from web result profile_info=%s", profile == null ? "null" : profile.toString() + "\n"));
                    if (profile != null) {
                        // -1 is treated as no missing step, so the profile is saved locally as is.
                        // Any other value goes to the view as the step index, and the profile is
                        // kept in SetupNavigator for the setup screens.
                        int errCode = SetupNavigator.getInstance().resolveStartIndex(profile);
                        if (errCode == -1) {
                            UserInfoManager.getInstance().saveProfile(true, profile);
                            getView().onProfileReady();
                        } else {
                            SetupNavigator.getInstance().setProfile(profile);
                            getView().showRegionIndex(true, errCode);
                        }
                    } else {
                        // no profile on the server: start from an empty one
                        SetupNavigator.getInstance().setProfile(new UserModel.UserProfile());
                        getView().showRegionIndex(true, 0);
                    }
                } else {
                    Logger2.log(String.format("region getUserProfile from web result data_info=%s",
                            (data == null ? "null" : data.code) + "\n"));
                    // A failed result code or null data starts setup at index 0 with an empty
                    // profile, the same as a missing profile.
                    SetupNavigator.getInstance().setProfile(new UserModel.UserProfile());
                    getView().showRegionIndex(true, 0);
                }
            }

            @Override
            public void onError(Throwable error) {
                // A failed fetch logs the account out instead of updating the view, so no view
                // callback follows.
                LogoutHelper.logoutAccount(true, null);
                Logger2.log(String.format("%s region getUserProfile,exception:\n", DateUtils2.getStackTraceString(error)));
            }
        });
    }


    @Override
    protected void onInit() {
    }

    /**
     * Checks run in order: network, then a null item, then an already stored region. A stored
     * region skips the server call and goes straight to the profile check.
     */
    public void selectCountry(CountryBean.CountryItem item) {
        if (!NetworkUtils.isConnected(WearableApplication.getInstance())) {
            ToastUtil.showShortSafe(R.string.common_hint_network_unavailable);
            return;
        }
        if (item == null) {
            ToastUtil.showShortSafe(R.string.common_not_selected);
            return;
        }
        if (StartSharePrefConfig.getInstance().getCurrentRegion() != null) {
            //already done region selection, check profile
            checkLocalProfile();
            return;
        }

        final RegionBean.CountryInfo countryInfo = new RegionBean.CountryInfo(item.country);
        execute(true, RegionApi.setUserRegion(countryInfo), new BaseObserver<CommonResult<RegionBean.RegionInfo>>() {
            @Override
            public void onSuccess(CommonResult<RegionBean.RegionInfo> data) {

                if (data != null && data.isSuccess()) {
                    // applyRegion runs before saveRegion, and the profile check comes last, once
                    // the new region is active and stored.
                    String region = data.result.region;
                    RegionHelper.applyRegion(region);
                    RegionHelper.saveRegion(region, countryInfo.country);
                    checkLocalProfile();
                } else {
                    ToastUtil.showShortSafe(R.string.common_set_error);
                }
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                if (error instanceof ApiException) {
                    int errorCode = ((ApiException) error).getErrorCode();
                    // Server message and notice codes add the error's message to the toast; every
                    // other failure shows only the generic text.
                    if (errorCode == ApiError.SERVER_MESSAGE.getCode() ||
                            errorCode == ApiError.SERVER_NOTICE.getCode()) {
                        ToastUtil.showShortSafe(WearableApplication.getInstance().getString(R.string.common_set_error) + " " + error.getMessage());
                    } else {
                        ToastUtil.showShortSafe(R.string.common_set_error);
                    }
                } else {
                    ToastUtil.showShortSafe(R.string.common_set_error);
                }

                Logger2.log(String.format("%s setUserRegion,exception:\n", DateUtils2.getStackTraceString(error)));
            }
        });
    }

    /**
     * An empty keyword clears the result at once without loading the list.
     */
    public void searchCountry(final String keyword) {

        if (TextUtils.isEmpty(keyword)) {
            getView().showSearchResult(null);
            return;
        }

        execute(true, RegionHelper.loadCountryList(), new BaseObserver<List<CountryBean.CountryItem>>() {
            @Override
            public void onError(Throwable error) {
                super.onError(error);
                getView().showSearchResult(null);
            }

            @Override
            public void onSuccess(List<CountryBean.CountryItem> result) {
                if (result != null && result.size() > 0) {
                    // Lookup is by country code, so a typed country name does not match; a miss
                    // shows null.
                    CountryBean.CountryItem target = RegionHelper.findCountry(result, keyword);
                    getView().showSearchResult(target);
                } else {
                    getView().showSearchResult(null);
                }
            }
        });
    }

    /**
     * A local profile counts as complete only if it is non-null with a weight above 0. Otherwise,
     * and on any error, the profile is fetched from the server.
     */
    public void checkLocalProfile() {
        Logger2.log(String.format("region getUserProfile,isUseLocal:%b", MiAccountManager.get(WearableApplication.getInstance()).isUseLocal()) + "\n");
        execute(false, UserInfoManager.getInstance().observeUserProfile(), new BaseObserver<UserModel.UserProfile>() {
            @Override
            public void onSuccess(UserModel.UserProfile data) {
                if (data != null && data.weight > 0f) {
                    Logger2.log("region getUserProfile from local result:" + data.toString() + "\n");
                    getView().onProfileReady();
                } else {
                    fetchUserProfileFromWeb();
                }
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                fetchUserProfileFromWeb();
            }
        });
    }

}
