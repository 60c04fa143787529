/*
 * Looks up the country item for a region code and hands it to the attached view through
 * renderData, passing null whenever no item can be given. An empty or null code answers at once
 * without loading anything. Otherwise the country list is loaded through execute, and the success
 * or error callback renders the result.
 */
package com.xiaomi.wearable.mine.set;

import android.text.TextUtils;

import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.start.region.data.CountryBean;
import com.xiaomi.wearable.start.region.RegionHelper;

import java.util.List;

import app.config.mvp.BasePresenter;
import platform.modules.common.core.mvp.base.BaseObserver;
import app.config.mvp.MvpView;
import modules.common.log.Logger;

public class CountryNamePresenter extends BasePresenter<MvpView<CountryBean.CountryItem>> {
    public void findCountryName(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            getView().renderData(null);
            return;
        }
        execute(true, RegionHelper.loadCountryList(),
                new BaseObserver<List<CountryBean.CountryItem>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // The base observer's error handling runs first, then the failure is
                        // logged and the view is told there is no country.
                        super.onError(throwable);
                        Logger.error("findCountryName,exception:" + DateUtils2.getStackTraceString(throwable));
                        CountryNamePresenter.this.getView().renderData(null);
                    }

                    @Override
                    public void onSuccess(List<CountryBean.CountryItem> countryItem) {
                        // An empty or null list is treated like a failed load, so the view gets
                        // null rather than a lookup in nothing.
                        if (countryItem != null && countryItem.size() > 0) {
                            // The countryCode captured from the outer call is matched against the
                            // freshly loaded list here.
                            CountryBean.CountryItem countryItem1 = RegionHelper.findCountry(countryItem, countryCode);
                            CountryNamePresenter.this.getView().renderData(countryItem1);
                        } else {
                            CountryNamePresenter.this.getView().renderData(null);
                        }
                    }
                });
    }

    @Override
    protected void onInit() {

    }

}
