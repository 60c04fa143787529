/*
 * Fetches four data sets for the health page, namely banners, news feed, recommended plan and
 * ongoing plans, and pushes each one to the attached HealthView. loadAll subscribes to the four
 * requests, turns each failure into an empty result and zips them into a list in that fixed order;
 * applyAllResults then reads the list by index, falling back to cached banners or nulls for the
 * failed parts. Successful banners are also written to a file so showCachedBanners can display
 * them offline. isLoading is raised by loadAll and lowered when results are applied, which lets
 * the fragment skip overlapping refreshes.
 */
package com.xiaomi.wearable.health.page;

import android.annotation.SuppressLint;

import com.xiaomi.miot.core.api.model.OngoingPlanModel;
import com.xiaomi.miot.core.api.model.OngoingPlanResult;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable.http.resp.health.HealthBanners;
import com.xiaomi.wearable.http.resp.health.HealthCommonResult;
import com.xiaomi.wearable.http.resp.health.HealthNews;
import com.xiaomi.wearable.http.resp.health.HealthRecommendPlan;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.log.Logger2;
import app.config.mvp.RxPresenter;
import app.prefs.UserInfoManager;
import app.http.HttpHelper;
import app.http.caller.OngoingPlanRequests;

public class HealthPresenter extends RxPresenter<HealthView> {

    private final String tag = "|HEALTH|";

    /**
     * Last complete zip result, in the order banners, news, recommended plan, ongoing plan; it
     * keeps the previous load's list when a new one yields null or fewer than four entries.
     */
    private List<Object> results = new ArrayList<>();
    private boolean isLoading = false;
    /**
     * Trace lines appended by each load step, which applyAllResults writes out in a single debug
     * entry.
     */
    private StringBuilder log = new StringBuilder();
    /**
     * Counter shared with IndexedNews; groupNews resets it to -1 so the first non-feed item of
     * each call gets index 0.
     */
    private int newsIndex = -1;

    /**
     * A missing response or a missing list sends null items to the view; more is still passed when
     * only the list is missing.
     */
    private void applyNews(HealthNews news) {
        List<Object> newsList = null;
        String more = null;
        if (null != news) {
            List<HealthNews.New> tmpList = news.list;
            more = news.more;
            if (tmpList != null) {
                newsList = groupNews(tmpList);
            }
        }
        getView().showNews(more, newsList);
    }

    private void applyRecommendPlan(HealthRecommendPlan recommendPlan) {
        getView().showRecommendPlan(recommendPlan);
    }

    @SuppressLint("DefaultLocale")
    private void applyBanners(HealthBanners banners) {
        getView().showBanners(banners);
    }

    private void applyOngoingPlan(List<OngoingPlanModel> plans) {
        Logger2.info(String.format("%s success load ongoing plan",tag));

        // Only the first three plans are shown; subList returns a view over the caller's list
        // rather than a copy.
        if(null != plans && plans.size() > 3){
            plans = plans.subList(0, 3);
        }
        getView().showOngoingPlan(plans);
    }

    public class IndexedNews {
        public HealthNews.New news;
        public int index;

        IndexedNews(HealthNews.New news) {
            this.news = news;
            // Pre-increment, so indices run 0, 1, 2 in creation order.
            index = ++newsIndex;
        }
    }

    public class NewsGroup {
        public List<HealthNews.New> items;

        public int size() {
            return null == items ? 0 : items.size();
        }

        public void addNews(HealthNews.New news) {
            if (null == items) {
                items = new ArrayList<>();
            }
            items.add(news);
        }
    }

    // Feed items (type 0) are grouped by three; each other item is followed by the next group.
    private List<Object> groupNews(List<HealthNews.New> news) {
        List<Object> objects = new ArrayList<>();
        List<NewsGroup> groups = new ArrayList<>();
        List<IndexedNews> indexedNews = new ArrayList<>();
        newsIndex = -1;
        NewsGroup group = new NewsGroup();
        // Null entries are skipped and do not count toward a group.
        for (HealthNews.New n : news) {
            if (null == n) {
                continue;
            }
            if (n.type == 0) {
                // The first group is registered lazily, so news with no type 0 items leaves groups
                // empty.
                if (groups.size() == 0) {
                    groups.add(group);
                }
                group.addNews(n);
                // A full group is closed and an empty successor is registered at once, before any
                // item reaches it.
                if (group.size() == 3) {
                    group = new NewsGroup();
                    groups.add(group);
                }
            } else {
                indexedNews.add(new IndexedNews(n));
            }
        }
        // With four type 0 items and two others, groups become [3 items, 1 item] and the result is
        // [other1, group1, other2, group2]; with no non-feed items the result is empty.
        if (indexedNews.size() > 0) {
            int index = 0;
            for (IndexedNews item : indexedNews) {
                objects.add(item);
                if (groups.size() > index) {
                    objects.add(groups.get(index));
                    index++;
                }
            }
        }
        return objects;
    }

    private static final String CACHE_KEY_BANNERS = "cache_banners";

    public String getCachePath() {
        // A single file in the app's files directory that holds the last successful banner
        // response.
        return WearableApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + CACHE_KEY_BANNERS;
    }

    private void cacheBanners(final HealthBanners banners) {
        // Only non-empty banner lists are cached, so a failed or empty response keeps the earlier
        // file; the write runs on the app executor and errors are only logged.
        if (null != banners && null != banners.list && banners.list.size() > 0) {
            WearableApplication.getInstance().getExecutor().execute(() -> {
                try {
                    FileUtil.saveObject(banners, getCachePath());
                } catch (Exception e) {
                    Logger2.error("|DEVICE|save banners error:", e);
                }
            });
        }
    }

    private HealthBanners readCachedBanners() {
        return (HealthBanners) FileUtil.readObject(getCachePath());
    }

    public HealthPresenter() {
        super();
    }

    @Override
    protected void onViewAttached() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void loadAll() {
        // Set before subscribing so HealthFragment.onRefresh sees the load in flight;
        // applyAllResults clears it.
        isLoading = true;
        log.append("start loadData:\n");
        Observable<HealthCommonResult<HealthBanners>> bannersObservable = HttpHelper.getHealthBannerList()
                .onErrorReturn(throwable -> {
                    log.append("banners onErrorReturn\n");
                    return new HealthCommonResult<>();
                });
        Observable<HealthCommonResult<HealthNews>> newsObservable = HttpHelper.getHealthNews()
                .onErrorReturn(throwable -> {
                    log.append("news onErrorReturn\n");
                    return new HealthCommonResult<>();
                });
        Observable<HealthCommonResult<HealthRecommendPlan>> recommendPlanObservable = HttpHelper.getHealthPlan(UserInfoManager.getInstance().getUserId())
                .onErrorReturn(throwable -> {
                    log.append("recommend plan onErrorReturn\n");
                    return new HealthCommonResult<>();
                });
        Observable<HealthCommonResult<OngoingPlanResult>> ongoingPlanObservable = OngoingPlanRequests.fetchOngoingPlan()
                .onErrorReturn(throwable -> {
                    log.append("ongoing plan onErrorReturn\n");
                    return new HealthCommonResult<>();
                });
        // zip waits for one item from each source and builds the list in a fixed order that
        // applyAllResults reads by index 0 to 3.
        Observable<List<Object>> allResultsObservable = Observable.zip(bannersObservable, newsObservable, recommendPlanObservable, ongoingPlanObservable,
                (healthBannersHealthCommonResult, healthNewsHealthCommonResult, healthRecommendPlanHealthCommonResult, ongoingPlanHealthCommonResult) -> {
                    log.append("apply all result\n");
                    List<Object> results = new ArrayList<>();
                    results.add(healthBannersHealthCommonResult);
                    results.add(healthNewsHealthCommonResult);
                    results.add(healthRecommendPlanHealthCommonResult);
                    results.add(ongoingPlanHealthCommonResult);
                    return results;
                });
        addDisposable(transform(allResultsObservable).subscribe(lists -> {
            // A null or short list keeps the previous results, but the views are refreshed in
            // every case.
            if (null == lists) {
                log.append("accept all result invalid\n");
            } else if (lists.size() >= 4) {
                log.append("accept all result\n");
                results = lists;
            } else {
                log.append("accept all result <4\n");
            }
            applyAllResults();
        }, throwable -> {
            log.append("accept throwable:").append(DateUtils2.getStackTraceString(throwable)).append("\n");
            applyAllResults();
        }));
    }

    private void applyAllResults() {
        // With no view nothing is applied, and isLoading stays true.
        if (isViewUnavailable()) {
            return;
        }
        isLoading = false;
        if (null != results) {
            HealthCommonResult bannerResult = (HealthCommonResult) results.get(0);
            // A failed banner request falls back to the cached file instead of clearing the
            // banners.
            if (null != bannerResult && bannerResult.isSuccess()) {
                applyBanners((HealthBanners) bannerResult.data);
                cacheBanners((HealthBanners) bannerResult.data);
                log.append("bannerResult success\n");
            } else {
                applyBanners(readCachedBanners());
                log.append("bannerResult failure\n");
            }
            HealthCommonResult feedResult = (HealthCommonResult) results.get(1);
            if (null != feedResult && feedResult.isSuccess()) {
                applyNews((HealthNews) feedResult.data);
                log.append("feedResult success\n");
            } else {
                applyNews(null);
                log.append("feedResult failure\n");
            }
            HealthCommonResult recommendPlanResult = (HealthCommonResult) results.get(2);
            if (null != recommendPlanResult && recommendPlanResult.isSuccess()) {
                applyRecommendPlan((HealthRecommendPlan) recommendPlanResult.data);
                log.append("recommendPlanResult success\n");
            } else {
                applyRecommendPlan(null);
                log.append("recommendPlanResult failure\n");
            }
            HealthCommonResult ongoingPlanResult = (HealthCommonResult) results.get(3);
            if (null != ongoingPlanResult && ongoingPlanResult.isSuccess()) {
                // A success with no data shows no ongoing plans.
                applyOngoingPlan(null == ongoingPlanResult.data ? null : ((OngoingPlanResult) ongoingPlanResult.data).list);
                log.append("ongoingPlanResult success\n");
            } else {
                applyOngoingPlan(null);
                log.append("ongoingPlanResult failure\n");
            }
        } else {
            log.append("bindDataToView null\n");
            applyBanners(null);
            applyNews(null);
            applyRecommendPlan(null);
            applyOngoingPlan(null);
        }
        Logger2.debug(tag + log.toString());
        // Hands the spinner stop to the view, which delays it by one second.
        getView().stopRefreshDelayed();
    }

    public void showCachedBanners() {
        // Used by the fragment while offline; it shows whatever the cache file holds.
        applyBanners(readCachedBanners());
    }

    public void loadOngoingPlan() {
        // Refreshes only the ongoing plans, with its own subscription and without touching
        // isLoading.
        addDisposable(transform(OngoingPlanRequests.fetchOngoingPlan())
                .subscribe(planResult -> {
                    if (isViewUnavailable()) {
                        return;
                    }
                    List<OngoingPlanModel> model = null;
                    // Only code 0 with data counts as success; any other response shows no plans.
                    if(planResult!=null && planResult.code==0 && planResult.data!=null){
                        model = ((OngoingPlanResult) planResult.data).list;
                    }
                    applyOngoingPlan(model);
                }, throwable -> {
                    if (isViewUnavailable()) {
                        return;
                    }
                    Logger2.info(String.format("%s error load ongoing plan",tag));
                    // On error the view gets null plans directly.
                    getView().showOngoingPlan(null);
                }));
    }

}
