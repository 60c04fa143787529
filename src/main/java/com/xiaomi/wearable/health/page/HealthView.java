package com.xiaomi.wearable.health.page;

import com.xiaomi.wearable.http.resp.health.HealthBanners;

import java.util.List;

import app.config.mvp.MvpView;

/**
 * Callbacks that HealthPresenter uses to push banners, news, plans and the end of a refresh to
 * HealthFragment.
 */
public interface HealthView extends MvpView {

    void showBanners(HealthBanners banners);

    void showRecommendPlan(Object recommendPlan);

    void showNews(String more, List<Object> newsList);

    void clearBanners(Object recommendPlan);

    void showOngoingPlan(Object s);

    /**
     * Called by applyAllResults once a full load has been applied.
     */
    void stopRefreshDelayed();
}
