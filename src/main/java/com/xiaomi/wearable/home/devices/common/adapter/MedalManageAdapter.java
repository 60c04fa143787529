/*
 * Shows medal icons in a RecyclerView and reports taps on a row to an optional ViewIntListener.
 * onCreateViewHolder inflates the watch-face row layout and subscribes debounced clicks on it.
 * bindItem stores the row's position as the view tag and sets the medal's icon. On a click the
 * handler reads that tag back, so the tag written during binding tells the listener which position
 * was tapped.
 */
package com.xiaomi.wearable.home.devices.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.home.devices.common.bean.MedalInfo;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.callback.ViewIntListener;

public class MedalManageAdapter extends RecyclerView.Adapter<MedalManageAdapter.MyViewHolder> {

    /**
     * Null until setOnItemClickListener is called, and clicks are ignored while it is null. The
     * click handler reads this field on every click, so a listener set after rows exist still
     * receives events.
     */
    private ViewIntListener listener;
    private Context context;
    private List<MedalInfo> medals;

    public MedalManageAdapter(Context context, List<MedalInfo> list) {
        this.context = context;
        this.medals = list;
    }

    private void bindItem(MyViewHolder myViewHolder, int position) {
        MedalInfo medalInfo = this.medals.get(position);
        // The click handler in onCreateViewHolder casts this tag to Integer. It must be written on
        // every bind so that a recycled row reports its current position.
        myViewHolder.itemView.setTag(position);
        // FIT_XY stretches the drawable to fill the view without keeping its aspect ratio.
        myViewHolder.clockImgView.setScaleType(ImageView.ScaleType.FIT_XY);
        myViewHolder.clockImgView.setImageResource(medalInfo.getIconRes());
    }

    @Override
    public void onBindViewHolder(@org.jetbrains.annotations.NotNull MyViewHolder myViewHolder, int position) {
        this.bindItem(myViewHolder, position);
    }

    /**
     * Creates the list if it is null, then clears it and copies in the new items. A null argument
     * leaves the adapter empty.
     */
    public void setMedals(List<MedalInfo> list) {
        if (this.medals == null) {
            this.medals = new ArrayList<>();
        }
        this.medals.clear();
        if (list != null) {
            this.medals.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ViewIntListener viewIntListener) {
        this.listener = viewIntListener;
    }

    @Override
    public int getItemCount() {
        List<MedalInfo> list = this.medals;
        return list == null ? 0 : list.size();
    }

    @Override
    @org.jetbrains.annotations.NotNull
    public MyViewHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.layout_clock_dial_item, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(inflate);
        // The lambda reads listener and the row's tag at click time, not when the row is created.
        RxClickHelper.subscribeDebouncedClicks(inflate, o -> {
            ViewIntListener viewIntListener = this.listener;
            if (viewIntListener != null) {
                viewIntListener.onItemChanged(inflate, (Integer) inflate.getTag());
            }
        });
        return myViewHolder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.clock_dial_item_img)
        ImageView clockImgView;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
