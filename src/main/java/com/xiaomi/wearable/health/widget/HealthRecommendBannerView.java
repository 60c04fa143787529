/*
 * Shows one health news item as a banner card. bindNews stores the item as the view's tag and
 * fills the title, a participant count line and one of three fixed banner drawables chosen by
 * position. A debounced click on the whole view later reads that tag back, opens the item's web
 * page and logs an analytics event. bindNews must have run before any click, because the click
 * handler takes its data only from the tag.
 */
package com.xiaomi.wearable.health.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.wearable.common.util.ImageLoader;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.http.resp.health.HealthNews;
import com.xiaomi.wearable2.R;

import app.config.server.WebUrlProvider;
import app.stat.AnalyticsEvent;
import app.stat.AnalyticsTracker;

public class HealthRecommendBannerView extends LinearLayout {

    /**
     * Opening a web page and reading resources both go through this; because of the constructor's
     * cast, the view works only when inflated with an Activity context.
     */
    private Activity activity;
    private ImageView bannerImage;

    private TextView titleText;
    private TextView desText;

    public HealthRecommendBannerView(Context context) {
        this(context, null);
    }

    public HealthRecommendBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthRecommendBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.layout_feed_banner, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        bannerImage = findViewById(R.id.feed_banner_img);
        titleText = findViewById(R.id.feed_banner_title_tv);
        desText = findViewById(R.id.feed_banner_des_tv);
        // The handler reads the item at click time, so a later bindNews call changes what the next
        // click opens.
        RxClickHelper.subscribeDebouncedClicks(this, o -> {
            HealthNews.New n = (HealthNews.New) getTag();
            String h5 = n.h5Url;
            if (TextUtils.isEmpty(h5)) {
                return;
            }
            // Relative links are resolved against the web base URL
            String url;
            // The base URL is prefixed only when isHttpUrl rejects h5, and the two are joined by
            // plain concatenation with no separator added.
            if (DateUtils2.isHttpUrl(h5)) {
                url = h5;
            } else {
                url = WebUrlProvider.getWatchBaseUrl() + h5;
            }
            SessionManager.getInstance().openWebPage(activity, "", url);
            AnalyticsTracker.trackEventWithParams(AnalyticsEvent.HEALTH_BANNER, "new_id", n.id + "");
        });
    }

    public void bindNews(HealthNews.New n, int index) {
        setTag(n);
        titleText.setText(n.title);
        // answerCount is narrowed to int and passed twice, once to pick the plural form and once
        // as the number shown; the result is then inserted into the topic sentence.
        String join = getResources().getQuantityString(R.plurals.common_unit_people_des, (int) n.answerCount, (int) n.answerCount);
        desText.setText(getContext().getString(R.string.health_people_on_topic, join));
        int res;
        // Indexes 0 and 1 get their own drawables; every other index, including negatives and
        // values above 2, falls to the third.
        if (index == 0) {
            res = R.drawable.icon_feed_banner_1;
        } else if (index == 1) {
            res = R.drawable.icon_feed_banner_2;
        } else {
            res = R.drawable.icon_feed_banner_3;
        }
        ImageLoader.loadImageResWithOptions(bannerImage, res, R.drawable.bg_health_default, activity.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius));
    }
}
