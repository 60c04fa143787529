/*
 * RecyclerView adapter listing doze periods under a single header row. Positions below headerCount
 * become a header holder, and later positions map to dozeItems offset by headerCount. The header
 * shows the total from setSleepTotal, so that total should be set before refresh redraws the list.
 */
package com.xiaomi.wearable.data.sportbasic.sleep.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.wearable2.R;

import java.util.List;

public class SleepDozeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_HEADER = 101;

    /**
     * Public and mutable. Setting it to 0 removes the header row and shifts every item up one
     * position.
     */
    public int headerCount = 1;

    Context context;
    private LayoutInflater inflater;

    List<SleepDozeItem> dozeItems;

    /**
     * Total duration shown in the header, passed to SleepDozeItem.formatDurationText as minutes.
     */
    private int sleepTotal;

    public SleepDozeAdapter(Context context, List<SleepDozeItem> items) {
        this.context = context;
        dozeItems = items;
        inflater = LayoutInflater.from(context);
    }

    public boolean isHeaderPosition(int position) {
        return headerCount != 0 && position < headerCount;
    }

    public int getDozeItemCount() {
        return dozeItems.size();
    }

    public void setSleepTotal(int total) {
        sleepTotal = total;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: one header and three doze items give 4 rows.
        return headerCount + getDozeItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Same test as isHeaderPosition. With headerCount 1, only position 0 is the header.
        if (headerCount != 0 && position < headerCount) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DozeHeaderHolder)
            ((DozeHeaderHolder) holder).bind(context);
        else if (holder instanceof DozeItemHolder) {
            DozeItemHolder hd = (DozeItemHolder) holder;
            // Example: position 2 with one header reads dozeItems.get(1). A null entry is skipped
            // and keeps the recycled content.
            SleepDozeItem item = dozeItems.get(position - headerCount);
            if (item != null)
                hd.bind(item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new DozeHeaderHolder(inflater.inflate(R.layout.layout_sleep_doze_header, parent, false));
        } else {
            return new DozeItemHolder(inflater.inflate(R.layout.layout_sleep_doze_item, parent, false));
        }
    }

    class DozeItemHolder extends RecyclerView.ViewHolder {
        TextView leftText;
        TextView rightText;

        public DozeItemHolder(View itemView) {
            super(itemView);

            leftText = itemView.findViewById(R.id.txt_left);
            rightText = itemView.findViewById(R.id.txt_right);
        }

        public void bind(SleepDozeItem item) {
            leftText.setText(item.getTimeRangeText());
            rightText.setText(item.getDurationText());
        }
    }

    class DozeHeaderHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView descView;
        ImageView helpIcon;

        public DozeHeaderHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.img_title);
            titleView = itemView.findViewById(R.id.txt_title);
            descView = itemView.findViewById(R.id.txt_desc);
            helpIcon = itemView.findViewById(R.id.img_qa);
        }

        /**
         * The description formats sleepTotal into the doze count string. Its value is read at bind
         * time, so a later setSleepTotal shows only after a rebind.
         */
        public void bind(Context context) {
            titleView.setText(SleepDozeItem.getTitleResId());
            descView.setText(SleepDozeItem.formatDurationText(context, sleepTotal));
            iconView.setImageResource(SleepDozeItem.getIconResId());
        }
    }
}
