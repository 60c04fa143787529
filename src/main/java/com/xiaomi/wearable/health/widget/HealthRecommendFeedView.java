/*
 * Shows up to three health news rows inside one card. setData hides the whole view for a null or
 * empty list; otherwise it shows one to three fixed rows, sets their backgrounds so they read as a
 * single rounded card, and binds each row through bindItem, which stores the news item as the
 * row's tag. Each row has its own debounced NewsClickListener, created once in the constructor. At
 * click time the listener reads the row's tag, builds an absolute URL from the item's h5Url, opens
 * it as a web page through the Activity held from construction, and logs an analytics event.
 */
package com.xiaomi.wearable.health.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.wearable.common.util.ImageLoader;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.widget.ratio.CustomRatioImageView;
import com.xiaomi.wearable.http.resp.health.HealthNews;
import com.xiaomi.wearable2.R;

import io.reactivex.functions.Consumer;

import java.util.List;

import app.config.server.WebUrlProvider;
import app.stat.AnalyticsEvent;
import app.stat.AnalyticsTracker;

public class HealthRecommendFeedView extends LinearLayout {

    private Activity activity;

    /**
     * These are the three fixed rows from the inflated layout; setData decides which are visible
     * and never adds or removes rows.
     */
    private View firstItem;
    private View secondItem;
    private View thirdItem;

    public HealthRecommendFeedView(Context context) {
        this(context, null);
    }

    public HealthRecommendFeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthRecommendFeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.layout_recommend_feeds, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        firstItem = findViewById(R.id.feed_item_1);
        secondItem = findViewById(R.id.feed_item_2);
        thirdItem = findViewById(R.id.feed_item_3);
        // Each listener is tied to its row, not to an item, so rebinding a row changes what its
        // next click opens without subscribing again.
        RxClickHelper.subscribeDebouncedClicks(firstItem, new NewsClickListener(firstItem));
        RxClickHelper.subscribeDebouncedClicks(secondItem, new NewsClickListener(secondItem));
        RxClickHelper.subscribeDebouncedClicks(thirdItem, new NewsClickListener(thirdItem));
    }

    /**
     * Binds one item into a row by looking up the row's own image, title and description children
     * rather than shared fields.
     */
    private void bindItem(View itemView, HealthNews.New n) {
        itemView.setTag(n);
        CustomRatioImageView imageView = itemView.findViewById(R.id.feed_item_img);
        TextView titleText = itemView.findViewById(R.id.feed_item_title_tv);
        TextView desText = itemView.findViewById(R.id.feed_item_des_tv);
        // The picture URL is kept as the image view's tag and read back from it for the load, with
        // the default background as placeholder and rounded corners.
        imageView.setTag(n.picUrl);
        ImageLoader.loadImageUrlWithOptions(imageView, imageView.getTag().toString(),
                R.drawable.bg_health_default, getResources().getDimensionPixelSize(R.dimen.health_feed_img_radius));
        titleText.setText(n.title);
        String[] tags = n.tags;
        // When tags is null or empty, the description text is left unchanged. Otherwise each tag
        // is followed by two spaces, so tags {a, b} give "a  b  ".
        if (tags != null && tags.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (String tag : n.tags) {
                builder.append(tag);
                builder.append("  ");
            }
            desText.setText(builder.toString());
        }
    }

    public void setData(List<HealthNews.New> news) {
        if (news == null || news.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Backgrounds are chosen so the visible rows together form one rounded card. A single row
        // is rounded on all corners. Otherwise the first row is rounded on top, the last on the
        // bottom, and a middle row is square. More than three items show the first three.
        switch (news.size()) {
            // The first row is never hidden in this switch, so it is visible in every non-empty
            // case.
            case 1:
                secondItem.setVisibility(GONE);
                thirdItem.setVisibility(GONE);
                firstItem.setBackgroundResource(R.drawable.selector_white_round);
                bindItem(firstItem, news.get(0));
                break;
            case 2:
                secondItem.setVisibility(VISIBLE);
                thirdItem.setVisibility(GONE);
                firstItem.setBackgroundResource(R.drawable.selector_white_top_round);
                secondItem.setBackgroundResource(R.drawable.selector_white_bottom_round);
                bindItem(firstItem, news.get(0));
                bindItem(secondItem, news.get(1));
                break;
            case 3:
            // For example, a list of five items lands here and binds items 0 to 2; items 3 and 4
            // are not shown.
            default:
                secondItem.setVisibility(VISIBLE);
                thirdItem.setVisibility(VISIBLE);
                firstItem.setBackgroundResource(R.drawable.selector_white_top_round);
                secondItem.setBackgroundResource(R.drawable.selector_white);
                thirdItem.setBackgroundResource(R.drawable.selector_white_bottom_round);
                bindItem(firstItem, news.get(0));
                bindItem(secondItem, news.get(1));
                bindItem(thirdItem, news.get(2));
                break;
        }
    }

    /**
     * Click consumer for one row; as an inner class it can use the enclosing view's activity.
     */
    class NewsClickListener implements Consumer<Object> {

        View itemView;

        NewsClickListener(View v) {
            this.itemView = v;
        }

        @Override
        public void accept(Object o) throws Exception {
            // The tag is the item last bound into this row by bindItem, so the row must have been
            // bound before it is clicked.
            HealthNews.New n = (HealthNews.New) itemView.getTag();
            String h5 = n.h5Url;
            if (TextUtils.isEmpty(h5)) {
                return;
            }
            // Relative links are resolved against the web base URL
            String url;
            // This follows the same rule as the banner: an h5Url rejected by isHttpUrl is prefixed
            // with the watch base URL by plain concatenation.
            if (DateUtils2.isHttpUrl(h5)) {
                url = h5;
            } else {
                url = WebUrlProvider.getWatchBaseUrl() + h5;
            }
            SessionManager.getInstance().openWebPage(activity, "", url);
            AnalyticsTracker.trackEventWithParams(AnalyticsEvent.HEALTH_FEED, "new_id", n.id + "");
        }
    }
}
