/*
 * Lays out an optional banner row followed by one row per tab from a FaceKindData. When banners
 * exist, the banner takes position 0 and every tab shifts down by one. Both the count and the
 * position-to-tab mapping test hasBanners, so they must stay in step.
 */
package com.xiaomi.wearable.home.devices.common.watchface.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.wearable.home.devices.common.watchface.data.FaceKindData;
import com.xiaomi.wearable2.R;

public class FaceTabAdapter extends RecyclerView.Adapter {
    @NonNull
    private FaceKindData data;
    private final LayoutInflater inflater;
    private static final int VIEW_TYPE_BANNER = 11;
    private final Fragment fragment;

    public FaceTabAdapter(@NonNull FaceKindData data, Fragment fragment) {
        this.data = data;
        this.fragment = fragment;
        inflater = LayoutInflater.from(fragment.getContext());
    }

    @Override
    public int getItemCount() {
        // With banners and 4 tabs the count is 5; with no banners and no tabs it is 0.
        int count = 0;
        if (data.hasBanners()) {
            count += 1;
        }
        if (data.hasTabs()) {
            count += data.tabs.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (data.hasBanners() && position == 0) {
            return VIEW_TYPE_BANNER;
        }

        // Every non-banner row falls back to the default view type, which onCreateViewHolder
        // treats as a tab row.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FaceTabTopHolder) {
            ((FaceTabTopHolder) holder).bind(data.tabs.get((data.hasBanners() ? position - 1 : position)));
        } else if (holder instanceof FaceTabBannerHolder) {
            ((FaceTabBannerHolder) holder).bindView(data.banners);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        if (viewType == VIEW_TYPE_BANNER) {
            View itemView = inflater.inflate(R.layout.layout_face_tab_banner, parent, false);
            return new FaceTabBannerHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.layout_face_tab_top, parent, false);
            // The fragment is passed on so each tab row can work with it.
            return new FaceTabTopHolder(itemView, fragment);
        }
    }
}
