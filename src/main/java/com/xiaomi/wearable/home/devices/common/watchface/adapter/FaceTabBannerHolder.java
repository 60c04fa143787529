/*
 * Shows a carousel of face tab banners and opens a tab's face list when a banner is tapped.
 * bindView wraps each response item as a SimpleBannerInfo, and the click listener later copies
 * that item's id, image and title into the arguments for FaceTabListFragment.
 */
package com.xiaomi.wearable.home.devices.common.watchface.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.viewlib.banner.XBanner;
import com.xiaomi.viewlib.banner.entity.BaseBannerInfo;
import com.xiaomi.viewlib.banner.entity.SimpleBannerInfo;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.ImageLoader;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.home.devices.common.watchface.FaceTabListFragment;
import com.xiaomi.wearable.http.resp.face.FaceBannerResp;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;

public class FaceTabBannerHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "FaceTabBannerHolder";
    @BindView(R.id.banner_view)
    XBanner mBannerView;
    private final Context context;

    public FaceTabBannerHolder(@NonNull View view) {
        super(view);
        ButterKnife.bind(this, view);
        context = view.getContext();
        RecyclerView.LayoutParams bannerLayoutParams = (RecyclerView.LayoutParams) mBannerView.getLayoutParams();
        int margin = context.getResources().getDimensionPixelSize(R.dimen.health_margin_start);
        // Uses the same half-width sizing as the feed banner: a 1080 px screen with 40 px margins
        // gives (1080 - 80) / 2 = 500 px.
        float bannerHeight = (DensityUtils.getScreenWidth() - 2 * margin) / 2.0f;
        bannerLayoutParams.height = (int) (bannerHeight + 0.5f);
        mBannerView.setOnItemClickListener((banner, model, view1, position) -> {
            BaseBannerInfo faceTabItem = (BaseBannerInfo) model;
            // Taps that carry no model are ignored.
            if (faceTabItem == null) {
                return;
            }
            Bundle args = new Bundle();
            args.putString("tab_id", faceTabItem.getId());
            // The cast holds for items built by bindView, whose getImage returns a String and
            // never null.
            args.putString("banner", (String) faceTabItem.getImage());
            args.putString("tab_name", faceTabItem.getTitle());
            FragmentParams fragmentParams = new FragmentParams.Builder()
                    .setFragmentClass(FaceTabListFragment.class)
                    .setArguments(args)
                    .setShowTitleBar(true)
                    .build();
            // Opens the list screen with a title bar; the tab id, banner URL and tab name travel
            // as string arguments.
            SessionManager.getInstance().startCommonFragment(context, fragmentParams, true);
        });
    }

    public void bindView(@NonNull List<FaceBannerResp.DataBean> data) {
        LogUtils2.logInfo(TAG, "bindView: ");
        ArrayList<SimpleBannerInfo> bannerDatas = new ArrayList<>();
        for (int index = 0; index < data.size(); index++) {
            FaceBannerResp.DataBean dataBean = data.get(index);
            // Each anonymous item keeps its own dataBean, so its getters read the response object
            // each time they are called.
            bannerDatas.add(new SimpleBannerInfo() {
                @Override
                public String getId() {
                    // String.valueOf turns the tab id into text, so a tab id of 12 becomes the
                    // string 12.
                    return String.valueOf(dataBean.tab_id);
                }

                @Override
                public String getImage() {
                    // A null or empty banner becomes an empty string, so the image loader and the
                    // click listener never get null.
                    return TextUtils.isEmpty(dataBean.banner) ? "" : dataBean.banner;
                }

                @Override
                public String getTitle() {
                    return dataBean.tab_name;
                }
            });
        }
        // Autoplay runs only with two or more banners, so a single banner stays still.
        mBannerView.setAutoPlayAble(bannerDatas.size() > 1);
        mBannerView.setData(R.layout.layout_health_top_banner_item, bannerDatas);
        // Each banner view loads its image into health_banner_img with the card corner radius,
        // center-cropped.
        mBannerView.loadImage((banner, model, view, position) -> ImageLoader.loadImageUrlScaled((ImageView) view.findViewById(R.id.health_banner_img),
                (String) ((SimpleBannerInfo) model).getImage(), R.drawable.bg_health_default,
                context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius), ImageView.ScaleType.CENTER_CROP));
    }
}
