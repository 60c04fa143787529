/*
 * View callbacks for the region search presenter: a code match or null, a setup step index, or
 * profile ready.
 */
package com.xiaomi.wearable.start.region;

import com.xiaomi.wearable.start.region.data.CountryBean;

import app.config.mvp.MvpView;

public interface RegionView extends MvpView {

    void showSearchResult(CountryBean.CountryItem countryItem);

    void showRegionIndex(boolean isSearch, int errCode);

    void onProfileReady();
}
