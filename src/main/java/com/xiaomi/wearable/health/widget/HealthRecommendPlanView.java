/*
 * Shows one recommended health plan with an icon, title, brief and banner image, plus a link to
 * more plans. The root view starts hidden, and bindPlan shows it once a non-null plan response
 * arrives, storing the inner recommendation, its id and the response's more URL in fields. Two
 * debounced click handlers set up in the constructor read those fields at click time. The more
 * link opens moreUrl and the banner opens a detail page built from recommendId; each logs
 * analytics only when a recommendation is stored.
 */
package com.xiaomi.wearable.health.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xiaomi.wearable.common.util.ImageLoader;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.common.widget.ratio.CustomRatioImageView;
import com.xiaomi.wearable.http.resp.health.HealthRecommendPlan;
import com.xiaomi.wearable2.R;

import io.reactivex.functions.Consumer;

import app.config.server.WebUrlProvider;
import app.stat.AnalyticsEvent;
import app.stat.AnalyticsTracker;

public class HealthRecommendPlanView extends ConstraintLayout {
    private View rootView;
    private CustomRatioImageView planBannerImage;
    private ImageView planIconImage;
    private TextView titleView;
    private TextView briefView;
    private HealthRecommendPlan.Recommend recommend;
    private Context context;
    /**
     * Copied from the recommendation in bindPlan, this stays 0 until a plan with a recommendation
     * has been bound.
     */
    private int recommendId;
    /**
     * Taken from the response even when it has no inner recommendation, so the more link can open
     * without plan details.
     */
    private String moreUrl;

    public HealthRecommendPlanView(Context context) {
        this(context, null);
    }

    public HealthRecommendPlanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthRecommendPlanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_recommend_plan, this);
        rootView = findViewById(R.id.recommend_root_view);
        // Kept hidden so nothing from the layout shows before bindPlan receives data.
        rootView.setVisibility(GONE);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        planBannerImage = findViewById(R.id.health_plan_img);
        planIconImage = findViewById(R.id.health_recommend_img);
        titleView = findViewById(R.id.health_recommend_title);
        briefView = findViewById(R.id.health_recommend_des);
        RxClickHelper.subscribeDebouncedClicks(findViewById(R.id.health_plan_right_tv), o -> {
            SessionManager.getInstance().openWebPage(HealthRecommendPlanView.this.context, "", moreUrl);
            // The page opens first; analytics needs the recommendation's id and name and is
            // skipped when none is stored.
            if (recommend != null) {
                AnalyticsTracker.trackEventWithParams(AnalyticsEvent.HEALTH_RECOMMEND_PLAN_MORE, "plan_id", recommend.id + "", "plan_name", recommend.name);
            }
        });
        RxClickHelper.subscribeDebouncedClicks(planBannerImage, new Consumer<Object>() {
            // This silences lint's default-locale warning for the String.format call below, which
            // formats with the device's default locale.
            @SuppressLint("DefaultLocale")
            @Override
            public void accept(Object o) throws Exception {
                // The detail URL template from WebUrlProvider receives recommendId as its single
                // format argument.
                String url = String.format(WebUrlProvider.getHpDetailUrl(), recommendId);
                SessionManager.getInstance().openWebPage(HealthRecommendPlanView.this.context, "", url);
                if (recommend != null) {
                    AnalyticsTracker.trackEventWithParams(AnalyticsEvent.HEALTH_RECOMMEND_PLAN, "plan_id", recommend.id + "", "plan_name", recommend.name);
                }
            }
        });
    }

    /**
     * Loads a remote image with the shared default placeholder and the common card corner radius;
     * both plan images go through here.
     */
    private void loadImage(Context context, ImageView imageView, String url) {
        ImageLoader.loadImageUrlWithOptions(imageView, url, R.drawable.bg_health_default,
                context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius));
    }

    public void bindPlan(HealthRecommendPlan recommend) {
        if (recommend == null) {
            rootView.setVisibility(GONE);
            return;
        }
        rootView.setVisibility(VISIBLE);
        this.recommend = recommend.recommend;
        this.moreUrl = recommend.more;
        // A response without an inner recommendation leaves the root visible and keeps the
        // previous title, brief, images and id, while moreUrl has already been updated.
        if (this.recommend == null) {
            return;
        }
        recommendId = this.recommend.id;
        titleView.setText(this.recommend.name == null ? "" : this.recommend.name);
        briefView.setText(this.recommend.brief == null ? "" : this.recommend.brief);
        loadImage(context, planIconImage, this.recommend.planIcon);
        loadImage(context, planBannerImage, this.recommend.planBanner);
    }
}
