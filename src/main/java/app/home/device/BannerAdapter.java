/*
 * Shows health banners as a list of images in a RecyclerView, each of which opens a web link when
 * tapped. The adapter holds a list that updateData replaces. Binding stores each item's jump
 * target in the image view's tag. The click handler created with the holder reads that tag at
 * click time, so a recycled holder always opens the link of the item it currently shows.
 */
package app.home.device;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.ImageLoader;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.http.resp.health.HealthBanners;
import com.xiaomi.wearable2.R;

import java.util.List;

import app.config.server.WebUrlProvider;

public class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private List<HealthBanners.BannerItem> banners;

  private Context context;

  BannerAdapter(Context context, List<HealthBanners.BannerItem> list) {
    banners = list;
    this.context = context;
  }

  @Override
  public int getItemCount() {
    // A null list is treated as empty, so the adapter can be built before any data arrives.
    return banners == null ? 0 : banners.size();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int index) {
    HealthBanners.BannerItem item = banners.get(index);
    // A null entry is skipped, so the holder keeps whatever it showed before.
    if (item == null) {
      return;
    }
    ((BannerViewHolder) holder).bind(item);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    // The view is inflated without a parent, so it gets no layout params from XML; the next lines
    // set full width and wrap-content height so banners fill the row.
    View view = LayoutInflater.from(context).inflate(R.layout.layout_device_banner_item, null, false);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    view.setLayoutParams(lp);
    return new BannerViewHolder(view);
  }

  public void updateData(List<HealthBanners.BannerItem> result) {
    // The list reference is replaced rather than copied, and the whole list is redrawn.
    banners = result;
    notifyDataSetChanged();
  }

  private class BannerViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;

    BannerViewHolder(View view) {
      super(view);
      icon = view.findViewById(R.id.device_banner_imgView);
      // The listener is attached once per holder and reads the tag on each click, so later
      // rebinding needs no new listener; rapid taps are debounced.
      RxClickHelper.subscribeDebouncedClicks(icon, o -> {
        String jumpUrl = (String) icon.getTag();
        if (TextUtils.isEmpty(jumpUrl)) {
          return;
        }
        if (!DateUtils2.isHttpUrl(jumpUrl)) {
          // A link that isn't an http URL is taken as a path and prefixed with the watch base URL,
          // so "x/y" becomes base URL plus "x/y".
          jumpUrl = WebUrlProvider.getWatchBaseUrl() + jumpUrl;
        }
        DateUtils2.openUrl(context, jumpUrl);
      });
    }

    public void bind(HealthBanners.BannerItem item) {
      if (icon == null) {
        return;
      }
      icon.setTag(item.jumpSource);
      ImageLoader.loadImageUrlWithOptions(icon, item.iconHead,
              R.drawable.bg_health_default,
              context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius));
    }
  }
}
