/*
 * Shows heart-rate detection mode choices as a single-choice list: each row has a checkable title
 * and a description, and the row at selectedPosition is shown checked. Clicks are reported to an
 * OnItemClickListener with the row's position, which bindItem stores in the item view's tag.
 * setSelectedPosition moves the check and redraws every row.
 */
package com.xiaomi.wearable.home.devices.ble.heart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable2.R;

import java.util.List;

import framework.lib.module.core.listener.OnItemClickListener;

import org.jetbrains.annotations.NotNull;

public class DetectModeAdapter extends RecyclerView.Adapter<DetectModeAdapter.MyViewHolder> {
    private List<HeartModeItem> items;
    /**
     * Defaults to the first row; a value outside the list leaves no row checked.
     */
    private int selectedPosition = 0;
    private OnItemClickListener itemClickListener;
    private Context context;

    public DetectModeAdapter(Context context, List<HeartModeItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NotNull
    @Override
    public MyViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_single_checked_item_width_des, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // The item position is stored in the view tag by bindItem
        RxClickHelper.subscribeDebouncedClicks(view, v -> {
            if (itemClickListener != null) {
                // The listener is attached once per holder, so the position is read from the tag
                // rather than captured. It stays correct when the holder is rebound to another
                // row.
                itemClickListener.onItemClick(view, (Integer) view.getTag());
            }
        });
        return holder;
    }


    @Override
    public void onBindViewHolder(@NotNull MyViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.dialog_title_tv)
        CheckedTextView titleTextView;
        @BindView(R.id.dialog_des_tv)
        TextView desTextView;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void bindItem(MyViewHolder viewHolder, int position) {
        HeartModeItem entity = items.get(position);
        // The tag is set before the null check, so a row with a null item still reports its
        // position when clicked.
        viewHolder.itemView.setTag(position);

        if (entity != null) {
            viewHolder.titleTextView.setText(entity.title);
            viewHolder.desTextView.setText(entity.description);
            viewHolder.titleTextView.setChecked(selectedPosition == position);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws all rows so both the old and the new checked row update.
        notifyDataSetChanged();
    }
}
