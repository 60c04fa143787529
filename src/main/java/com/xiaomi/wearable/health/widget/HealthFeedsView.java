/*
 * Health feed section: a vertical RecyclerView of banner and feed cards plus a "more" link, kept
 * hidden until updateFeeds supplies a list. The view and its FeedsAdapter share one feedItems
 * list, so updateFeeds refills that list in place and notifies the adapter. A tap on the more link
 * opens the last stored more URL as a health web page and records an analytics event.
 */
package com.xiaomi.wearable.health.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.widget.decoration.ListDividerDecoration;
import com.xiaomi.wearable.health.page.HealthPresenter;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;

import app.config.server.WebUrlProvider;
import app.stat.AnalyticsEvent;
import app.stat.AnalyticsTracker;

public class HealthFeedsView extends LinearLayout {


    /**
     * Items of type HealthPresenter.IndexedNews become banners; every other item becomes a feed.
     */
    private static final int TYPE_BANNER = 0;//横幅
    private static final int TYPE_FEED = 1;//普通的feed



    /**
     * The adapter reads this same list instance, so replace its contents, never the field, or the
     * adapter stops seeing updates.
     */
    private List<Object> feedItems = new ArrayList<>();
    private FeedsAdapter adapter;
    private TextView moreView;
    private String moreUrl;
    private View rootView;

    public HealthFeedsView(Context context) {
        this(context, null);
    }

    public HealthFeedsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthFeedsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_health_feeds, this);
        rootView = findViewById(R.id.health_feed_root_view);
        // Stays hidden until updateFeeds receives a non-null list.
        rootView.setVisibility(GONE);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.health_feed_recyclerView);
        moreView = (TextView) findViewById(R.id.more_tv);


        adapter = new FeedsAdapter(context, feedItems);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        int spaceStart = (int) context.getResources().getDimension(R.dimen.health_margin_start);
        int spaceEnd = (int) context.getResources().getDimension(R.dimen.health_margin_end);
        // Dividers are inset by the health start and end margins; the cast truncates the
        // dimensions to whole pixels.
        recyclerView.addItemDecoration(new ListDividerDecoration(spaceStart, spaceEnd,0,true));
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        setListener(context);
    }

    private void setListener(Context context) {
        // moreUrl is read at tap time, so the value from the latest updateFeeds call is used; an
        // empty or null URL does nothing.
        RxClickHelper.subscribeDebouncedClicks(moreView, o -> {
            if (TextUtils.isEmpty(moreUrl)) {
                return;
            }
            String s = moreUrl;
            // Relative paths get the watch base URL prepended; for example, "/feed/list" becomes
            // the base URL followed by "/feed/list". Full http URLs are used as they are.
            if (!DateUtils2.isHttpUrl(s)) {
                s = WebUrlProvider.getWatchBaseUrl() + moreUrl;
            }

            SessionManager.getInstance().openHealthWebPage(context, "", s);

            AnalyticsTracker.trackEvent(AnalyticsEvent.HEALTH_FEED_MORE);
        });
    }


    /**
     * Stores moreUrl even when the list is null. A null list clears the items and hides the
     * section; an empty non-null list shows the section with no cards.
     */
    public void updateFeeds(String moreUrl, List<Object> newsGroup) {
        this.moreUrl = moreUrl;
        feedItems.clear();
        if (newsGroup == null) {
            rootView.setVisibility(GONE);
        } else {
            rootView.setVisibility(VISIBLE);
            feedItems.addAll(newsGroup);
            adapter.notifyDataSetChanged();
        }
    }


    class FeedsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Object> items;
        private Context context;

        FeedsAdapter(Context context, List<Object> feeds) {
            this.context = context;
            this.items = feeds;
        }

        @Override
        public int getItemViewType(int position) {
            // onBindViewHolder relies on this choice to cast banners to IndexedNews and all others
            // to NewsGroup, so the list must hold only those two types.
            return items.get(position) instanceof HealthPresenter.IndexedNews ? TYPE_BANNER : TYPE_FEED;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_BANNER) {
                // Each holder gets a new card view built in code with the adapter's context, not
                // inflated from a layout.
                HealthRecommendBannerView bannerView = new HealthRecommendBannerView(context);
                return new BannerViewHolder(bannerView);
            } else {
                HealthRecommendFeedView feedView = new HealthRecommendFeedView(context);
                return new FeedViewHolder(feedView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object item = items.get(position);

            if (holder instanceof FeedViewHolder) {
                ((FeedViewHolder) holder).bindFeed((HealthPresenter.NewsGroup) item);
            } else if (holder instanceof BannerViewHolder) {
                ((BannerViewHolder) holder).bindBanner((HealthPresenter.IndexedNews) item);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        class FeedViewHolder extends RecyclerView.ViewHolder {

            private HealthRecommendFeedView feedView;

            FeedViewHolder(HealthRecommendFeedView feedView) {
                super(feedView);
                this.feedView = feedView;
            }

            /**
             * Only the group's items reach the card.
             */
            public void bindFeed(HealthPresenter.NewsGroup feed) {
                feedView.setData(feed.items);
            }

        }

        class BannerViewHolder extends RecyclerView.ViewHolder {
            private HealthRecommendBannerView bannerView;

            BannerViewHolder(HealthRecommendBannerView bannerView) {
                super(bannerView);
                this.bannerView = bannerView;
            }

            public void bindBanner(HealthPresenter.IndexedNews bannerAd) {
                // The banner gets both the news and its index.
                bannerView.bindNews(bannerAd.news, bannerAd.index);
            }

        }
    }


}
