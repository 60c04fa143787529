/*
 * Presenter for changing the stored region and for listing countries. setUserRegion sends the
 * chosen country to the server and reads back the region it assigns. If that region matches the
 * stored one, it is only saved again before the view goes back. A new region is applied and saved,
 * then LogoutHelper.switchRegion runs, and its callback ends the loading state. loadCountries
 * renders the cached, pinyin-sorted list from RegionHelper.
 */
package com.xiaomi.wearable.start.region;

import com.xiaomi.common.api.ApiError;
import com.xiaomi.common.api.ApiException;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.common.util.NetworkUtils;
import com.xiaomi.wearable.common.util.prefs.StartSharePrefConfig;
import com.xiaomi.wearable.start.login.LogoutHelper;
import com.xiaomi.wearable.start.region.data.CountryBean;
import com.xiaomi.wearable.start.region.data.RegionBean;
import com.xiaomi.wearable2.R;

import java.util.List;

import platform.modules.common.core.mvp.base.BaseObserver;
import app.config.mvp.BasePresenter;
import app.config.mvp.MvpView;
import region.api.RegionApi;
import wear.modules.app.start.Logger2;

public class RegionSetPresenter extends BasePresenter<MvpView<List<CountryBean.CountryItem>>> {

    /**
     * Prefix on every log line this presenter writes.
     */
    public static final String LOG_TAG = "|REGION|";

    @Override
    protected void onInit() {
    }

    public void setUserRegion(CountryBean.CountryItem item) {
        if (!NetworkUtils.isConnected(WearableApplication.getInstance())) {
            ToastUtil.showShortSafe(R.string.common_hint_network_unavailable);
            return;
        }
        // The loading state shown here is cancelled on every later path, except when the
        // switchRegion callback finds the view gone.
        getView().showLoading();
        final RegionBean.CountryInfo countryInfo = new RegionBean.CountryInfo(item.country);
        execute(false, RegionApi.setUserRegion(countryInfo), new BaseObserver<CommonResult<RegionBean.RegionInfo>>() {
            @Override
            public void onSuccess(CommonResult<RegionBean.RegionInfo> result) {
                // Stays empty when the result or its region is null, and an empty value is then
                // treated as a failure.
                String regionStr = "";
                if (result != null && result.isSuccess()) {
                    if (result.result != null && result.result.region != null) {
                        regionStr = result.result.region;
                    }
                    Logger2.log(String.format("%s setUserRegion,: result:%s\n", LOG_TAG,
                            result.code + " region:" + regionStr));
                    if (regionStr.isEmpty()) {
                        getView().cancelLoading();
                        ToastUtil.showShortSafe(R.string.common_set_error);
                        return;
                    }
                    // For the same region as stored, saving again stores the newly chosen country;
                    // the screen then closes without a switch.
                    if (regionStr.equals(StartSharePrefConfig.getInstance().getCurrentRegion())) {
                        RegionHelper.saveRegion(regionStr, countryInfo.country);
                        getView().cancelLoading();
                        getView().goBack();
                        return;
                    }
                    // region changed: apply it and log out
                    RegionHelper.applyRegion(regionStr);
                    RegionHelper.saveRegion(regionStr, countryInfo.country);
                    // The callback checks the view first, since it may run after the screen is
                    // gone.
                    LogoutHelper.switchRegion(ret -> {
                        if (RegionSetPresenter.this.isViewUnavailable()) {
                            return;
                        }
                        ToastUtil.showShortSafe(R.string.common_set_success);
                        getView().cancelLoading();
                    });
                } else {
                    getView().cancelLoading();
                    ToastUtil.showShortSafe(R.string.common_set_error);
                    Logger2.log(String.format("%s setUserRegion,: result:%s\n", LOG_TAG,
                            (result == null) ? "data==null" : "" + result.code));
                }
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                getView().cancelLoading();
                if (error instanceof ApiException) {
                    int errorCode = ((ApiException) error).getErrorCode();
                    // Server message and notice codes add the server's text to the toast; other
                    // codes show only the generic text.
                    if (errorCode == ApiError.SERVER_MESSAGE.getCode() ||
                            errorCode == ApiError.SERVER_NOTICE.getCode()) {
                        ToastUtil.showShortSafe(WearableApplication.getInstance().getString(R.string.common_set_error) + " " + error.getMessage());
                    } else {
                        ToastUtil.showShortSafe(R.string.common_set_error);
                    }
                } else {
                    ToastUtil.showShortSafe(R.string.common_set_error);
                }

                Logger2.log(String.format("%s setUserRegion,exception: %s\n", LOG_TAG, DateUtils2.getStackTraceString(error)));
            }
        });

    }

    public void loadCountries() {
        // Only onSuccess is overridden, so failures fall to BaseObserver's own handling and
        // nothing is rendered.
        execute(true, RegionHelper.loadCountryList(), new BaseObserver<List<CountryBean.CountryItem>>() {

            @Override
            public void onSuccess(List<CountryBean.CountryItem> result) {
                getView().renderData(result);
            }
        });
    }

}
