/*
 * Loads the profile record from UserProfileRepository and hands it to the attached view. It also
 * fetches the minimum allowed age for the current region into a static field on BirthdayPicker.
 * Both requests go through the base presenter's execute with a BaseObserver. The repository exists
 * only after onInit, so loadProfile does nothing before then.
 */
package com.xiaomi.wearable.mine.userinfo;

import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.miot.core.api.model.UserModel.CountryMinAgeResult;
import com.xiaomi.wearable.common.db.table.ArticleRecord;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.start.region.RegionHelper;

import platform.modules.common.core.mvp.base.BaseObserver;
import app.config.mvp.BasePresenter;
import app.config.mvp.MvpView;
import modules.common.log.Logger;
import start.profile.BirthdayPicker;
import app.bridge.MiioApiHelper;

public class UserInfoLoader extends BasePresenter<MvpView<ArticleRecord>> {

    private UserProfileRepository profileRepository = null;

    @Override
    protected void onInit() {
        profileRepository = new UserProfileRepository();
    }

    public void loadProfile() {
        // Before onInit the repository is null and no load starts.
        if (profileRepository != null) {
            execute(
                    false,
                    profileRepository.loadProfile(),
                    new BaseObserver<ArticleRecord>() {
                        @Override
                        public void onSuccess(ArticleRecord result) {
                            // Success with a record renders it, while a null record and a failed
                            // load both render null.
                            if (result != null) {
                                getView().renderData(result);
                            } else {
                                getView().renderData(null);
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

    public void loadLimitAge() {
        // The minimum age sits in a static field shared by every caller, so once a positive value
        // is known no request is made. A stored 0 triggers a fresh fetch on each call.
        if (BirthdayPicker.minAge > 0) {
            return;
        }
        execute(false,
                MiioApiHelper.getCountryMinAge(RegionHelper.getRegionCode()),
                new BaseObserver<CommonResult<CountryMinAgeResult>>() {
                    @Override
                    public void onSuccess(CommonResult<CountryMinAgeResult> result) {
                        // A null or unsuccessful result keeps the current minimum age, and only a
                        // non-null result's code and message are logged.
                        if (result == null || !result.isSuccess()) {
                            if (result != null) {
                                Logger.log("loadLimitAge,errorCode" + result.code + " " + result.message);
                            }
                            return;
                        }
                        if (result.result != null) {
                            // accessAge is stored as BirthdayPicker.minAge for all later callers.
                            BirthdayPicker.minAge = result.result.accessAge;
                        } else {
                            Logger.log("loadLimitAge,data.result==null");
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // The base observer handles the failure first, then the full stack trace
                        // is logged.
                        super.onFailure(t);
                        Logger.log("loadLimitAge" + DateUtils2.getStackTraceString(t));
                    }
                });
    }
}
