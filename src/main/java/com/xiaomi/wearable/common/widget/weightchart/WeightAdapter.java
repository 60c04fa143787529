/*
 * Binds a list of WeightEntry to CellChart cells, giving each cell its neighbours' weights so
 * adjacent segments join at shared edges. The list is held by reference, so the owner edits it and
 * then notifies. A tap moves the selected flag, redraws the old and new cells, and reports the
 * entry.
 */
package com.xiaomi.wearable.common.widget.weightchart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.wearable2.R;

import java.util.List;

class WeightAdapter extends RecyclerView.Adapter<WeightAdapter.ItemViewHolder> {
    private final List<WeightEntry> items;
    private float maxValue;
    private float minValue;
    private final OnWeightSelectedListener listener;

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final CellChart chart;

        ItemViewHolder(View itemView) {
            super(itemView);
            chart = (CellChart) itemView.findViewById(R.id.cell_chart);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clears every other flag while recording the last index that was selected, so only
            // two cells need rebinding; tapping the already selected cell records its own index
            // and notifies it twice.
            int size = items.size();
            int position = getAdapterPosition();
            // A holder being removed or awaiting layout has no position, so the tap is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            int selected = -1;
            for (int i = 0; i < size; i++) {
                WeightEntry item = items.get(i);
                if (item.selected) {
                    selected = i;
                }
                item.selected = i == position;
            }
            notifyItemChanged(position);
            if (selected >= 0) {
                notifyItemChanged(selected);
            }
            listener.onWeightSelected(items.get(position));
        }
    }

    WeightAdapter(List<WeightEntry> items, OnWeightSelectedListener listener) {
        this.items = items;
        this.listener = listener;
    }

    void setRange(float max, float min) {
        this.minValue = min;
        this.maxValue = max;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Missing neighbours become 0, which CellChart treats as absent; e.g. weights [60, 65, 70]
        // give position 0 pre 0 and end 65.
        float pre = position > 0 ? items.get(position - 1).weight : 0;
        float end = position < getItemCount() - 1 ? items.get(position + 1).weight : 0;
        WeightEntry data = items.get(position);
        // Range goes first because setValues invalidates and the draw reads the range.
        holder.chart.setRange(maxValue, minValue);
        holder.chart.setValues(pre, data.weight, end, data.selected);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.weight_line_chart_item, parent, false));
    }
}
