/*
 * View holder for one feed banner image: the constructor sizes the image as a banner at half the
 * content width and reads the corner radius, and bind loads the face's icon URL into it.
 */
package com.xiaomi.wearable.home.devices.common.watchface.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable.common.device.bean.WatchFace;
import com.xiaomi.wearable.common.util.ImageLoader;
import com.xiaomi.wearable2.R;

public class FaceFeedBannerHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.img)
    ImageView mImageView;
    private final int radius;

    public FaceFeedBannerHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        Context context = itemView.getContext();
        radius = context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius);
        RecyclerView.LayoutParams imgLayoutParams = (RecyclerView.LayoutParams) mImageView.getLayoutParams();
        int margin = context.getResources().getDimensionPixelSize(R.dimen.health_margin_start);
        // The height is half of the screen width minus both side margins; with a 1081 px screen
        // and 45 px margins that is (1081 - 90) / 2 = 495.5.
        float bannerHeight = (DensityUtils.getScreenWidth() - 2 * margin) / 2.0f;
        // Adding 0.5 before the cast rounds to the nearest pixel, so 495.5 becomes 496.
        imgLayoutParams.height = (int) (bannerHeight + 0.5f);
    }

    public void bind(WatchFace bannerWatchFace) {
        ImageLoader.loadImageUrlScaled(mImageView, bannerWatchFace.icon, R.drawable.bg_health_default,
                radius, ImageView.ScaleType.CENTER_CROP);
    }

}
