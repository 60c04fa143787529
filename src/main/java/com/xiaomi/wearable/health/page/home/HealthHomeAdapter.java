/*
 * Builds the health home list from TypedItem rows, using each row's kind as its view type. Kinds
 * 0, 1 and 2 are the banner, ongoing-plan and recommended-plan sections, and any other kind is the
 * feeds section. onCreateViewHolder saves each new section view in a field. The public setters
 * write into that view when it exists and, for raw input, also into the matching row's payload, so
 * the next bind draws the same data. Holder binds call those setters back with the row's
 * TypedItem. Feed data is held in adapter fields instead of a row payload.
 */
package com.xiaomi.wearable.health.page.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.viewlib.banner.XBanner;
import com.xiaomi.wearable.http.resp.health.HealthBanners.BannerItem;
import com.xiaomi.viewlib.banner.model.ImageBannerItem;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.ImageLoader;
import com.xiaomi.wearable.health.data.TypedItem;
import com.xiaomi.wearable.health.widget.HealthFeedsView;
import com.xiaomi.wearable.health.widget.HealthOngoingPlanView;
import com.xiaomi.wearable.health.widget.HealthRecommendPlanView;
import com.xiaomi.wearable.http.resp.health.HealthRecommendPlan;
import com.xiaomi.wearable2.R;

import java.util.List;

import app.bluetooth.connect.DeviceManager;
import app.stat.AnalyticsEvent;
import app.stat.AnalyticsTracker;

/**
 * Adapter for the health home list; each row's type comes from TypedItem.kind and its content
 * from TypedItem.payload, while the single live section views are kept in fields so setters can
 * push new data without a rebind.
 */
public class HealthHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<TypedItem> plans;

    /**
     * Stays null until a BannerHolder has been created; every setter checks for null first, so
     * data that arrives early is only stored.
     */
    private XBanner bannerView;
    private HealthOngoingPlanView ongoingPlanView;
    private HealthRecommendPlanView recommendPlanView;
    private HealthFeedsView feedsView;
    /**
     * Feed items and title live only here. FeedsHolder re-applies them on every rebind, which lets
     * a recycled feeds row show the latest values.
     */
    private List<Object> feedItems;
    private String feedTitle;

    /**
     * The context must really be an Activity, because BannerHolder casts it back to Activity to
     * read the status bar height.
     */
    public HealthHomeAdapter(Activity context, List<TypedItem> plans) {
        this.context = context;
        this.plans = plans;
    }

    /**
     * Called two ways: from a holder with the row's TypedItem, whose value is then shown, or from
     * outside with raw data, which is first stored into the banner row so a later bind shows it
     * too.
     */
    public void setBannerData(Object data) {
        if (data instanceof TypedItem) {
            TypedItem item = (TypedItem) data;
            data = item.payload;
        } else {
            // Raw input is stored in the row at the index returned for kind 0, even when no banner
            // view exists yet. plans must already hold that index or the get call throws.
            TypedItem item = plans.get(TypedItem.normalizeKind(0));
            item.payload = data;
        }
        // When there is no view yet, or the data is null, only the stored payload changes.
        if (bannerView == null || data == null) {
            return;
        }
        // The payload must be a List of ImageBannerItem, or this unchecked cast fails once
        // elements are read as ImageBannerItem.
        List<ImageBannerItem> list = (List<ImageBannerItem>) data;
        // Autoplay is on only for two or more images, so a single banner stays still.
        bannerView.setAutoPlayAble(list.size() > 1);
        bannerView.setBannerData(R.layout.layout_health_top_banner_item, list);
        // This runs for each page. It loads that page's image URL with the default drawable and
        // the card corner radius.
        bannerView.loadImage((banner, model, view, position) -> {
            ImageView imageView = view.findViewById(R.id.health_banner_img);
            String urlModel = (String) ((ImageBannerItem) model).getImageUrl();
            ImageLoader.loadImageUrlWithOptions(imageView, urlModel,
                    R.drawable.bg_health_default,
                    context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius));
        });
    }

    /**
     * The values are stored before the view check, so a feeds view created later still picks them
     * up through FeedsHolder.refreshFeeds.
     */
    public void setFeeds(List<Object> feeds, String feedTitle) {
        this.feedItems = feeds;
        this.feedTitle = feedTitle;
        if (feedsView != null) {
            feedsView.updateFeeds(feedTitle, feeds);
        }
    }


    public XBanner getBanner() {
        return bannerView;
    }

    public void setOngoingPlan(Object data) {
        if (data instanceof TypedItem) {
            TypedItem item = (TypedItem) data;
            data = item.payload;
        } else {
            // This uses the same store-then-push pattern as the banner, with the row found for
            // kind 1.
            TypedItem item = plans.get(TypedItem.normalizeKind(1));
            item.payload = data;
        }

        if (ongoingPlanView != null) {
            // The payload is cast to a raw List and sent together with the currently connected
            // device.
            ongoingPlanView.updatePlan(DeviceManager.getInstance().getCurrentDevice(), (List) data);
        }
    }

    public HealthRecommendPlanView getRecommendPlanView() {
        return recommendPlanView;
    }

    public void setRecommendPlan(Object data) {
        if (data instanceof TypedItem) {
            TypedItem item = (TypedItem) data;
            data = item.payload;
        } else {
            TypedItem item = plans.get(TypedItem.normalizeKind(2));
            item.payload = data;
        }

        if (recommendPlanView != null) {
            // A null payload is passed on as null, so bindPlan receives null rather than a failed
            // cast.
            recommendPlanView.bindPlan(data == null ? null : (HealthRecommendPlan) data);
        }
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        TypedItem item = plans.get(position);
        // onCreateViewHolder maps 0, 1 and 2 to fixed sections. Every other value becomes the
        // feeds section.
        return item.kind;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //设置需要显示的列表
        TypedItem item = plans.get(position);
        // Feeds rows ignore the row item and redraw from the stored feed fields.
        if (holder instanceof BannerHolder) {
            ((BannerHolder) holder).bind(item);
        } else if (holder instanceof FeedsHolder) {
            ((FeedsHolder) holder).refreshFeeds();
        } else if (holder instanceof RecommendPlanHolder) {
            ((RecommendPlanHolder) holder).bind(item);
        } else if (holder instanceof OngoingPlanHolder) {
            ((OngoingPlanHolder) holder).bind(item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each creation overwrites the matching field. If RecyclerView builds a second holder of
        // the same type, the setters then update only the newest view.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_health_top_banner, parent, false);
            return new BannerHolder(view);
        } else if (viewType == 1) {
            ongoingPlanView = new HealthOngoingPlanView(context);
            return new OngoingPlanHolder(ongoingPlanView);
        } else if (viewType == 2) {
            recommendPlanView = new HealthRecommendPlanView(context);
            return new RecommendPlanHolder(recommendPlanView);
        } else {
            feedsView = new HealthFeedsView(context);
            return new FeedsHolder(feedsView);
        }
    }

    class BannerHolder extends RecyclerView.ViewHolder {
        BannerHolder(View itemView) {
            super(itemView);

            bannerView = itemView.findViewById(R.id.health_top_banner);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) bannerView.getLayoutParams();
            // The banner is half as tall as the screen width minus both margins. For example, a
            // width of 1080 with margins of 48 gives 984, and a height of 492.
            int width = DensityUtils.getScreenWidth()
                    - context.getResources().getDimensionPixelSize(R.dimen.health_margin_start)
                    - context.getResources().getDimensionPixelSize(R.dimen.health_margin_end);
            int itemWidth = width / 2;
            lp.height = itemWidth;
            // The top margin clears the status bar plus 2dp.
            lp.topMargin = DateUtils2.getStatusBarHeight((Activity) context) + DensityUtils.dp2px(2.0F);
            bannerView.setOnItemClickListener(new XBanner.OnItemClickListener() {
                @Override
                public void onItemClick(XBanner banner, Object item, View view, int position) {
                    BannerItem v = (BannerItem) item;
                    String url;
                    // A missing item or URL shows a toast and skips both the navigation and the
                    // tracking.
                    if (v == null || v.getUrl() == null) {
                        ToastUtil.showToast("url is null");
                        return;
                    }
                    url = v.getUrl();
                    DateUtils2.openUrl(context, url);
                    // The clicked page position is sent as a string parameter.
                    AnalyticsTracker.trackEventWithParams(AnalyticsEvent.HEALTH_BANNER, "banner_position", position + "");
                }
            });
        }

        public void bind(Object data) {
            setBannerData(data);
        }
    }

    class OngoingPlanHolder extends RecyclerView.ViewHolder {
        OngoingPlanHolder(View view) {
            super(view);
        }

        public void bind(Object data) {
            setOngoingPlan(data);
        }
    }

    class RecommendPlanHolder extends RecyclerView.ViewHolder {
        RecommendPlanHolder(View view) {
            super(view);
        }

        public void bind(Object data) {
            setRecommendPlan(data);
        }
    }

    class FeedsHolder extends RecyclerView.ViewHolder {
        FeedsHolder(HealthFeedsView view) {
            super(view);
        }

        public void refreshFeeds() {
            setFeeds(feedItems, feedTitle);
        }
    }
}
