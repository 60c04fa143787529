/*
 * Shows a list of dated entries as rows of the layout_sport_behavior_sec_item layout, one row per
 * list element. Each row has the formatted date on the left, the label next to it in the unit
 * slot, and the integer value on the right. The adapter keeps a reference to the caller's list
 * rather than a copy, so later changes to that list appear after the usual RecyclerView notify
 * calls. isLastItem lets SportDividerDecoration draw a closing line under the final row.
 */
package com.xiaomi.wearable.data.sportmodel.summary.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable2.R;

import java.util.List;

public class SecondaryDetailAdapter extends RecyclerView.Adapter<SecondaryDetailAdapter.SecondaryDetailViewHolder> {
    Context context;
    LayoutInflater inflater;
    List<SportDetailItem> items;

    public SecondaryDetailAdapter(Context c, List<SportDetailItem> items) {
        this.context = c;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull SecondaryDetailViewHolder holder, int position) {
        SportDetailItem item = items.get(position);
        // A null entry clears the texts, so the recycled holder does not keep the row it showed
        // before.
        if (item != null) {
            holder.bind(item);
        } else {
            holder.labelText.setText("");
            holder.unitText.setText("");
            holder.valueText.setText("");
        }
    }

    /**
     * True only for the last adapter position. For an empty list, size - 1 is -1, which equals
     * RecyclerView.NO_POSITION.
     */
    public boolean isLastItem(int pos) {
        return pos == items.size() - 1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public SecondaryDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_sport_behavior_sec_item, parent, false);
        return new SecondaryDetailViewHolder(view);
    }

    class SecondaryDetailViewHolder extends RecyclerView.ViewHolder {
        TextView labelText;
        TextView unitText;
        TextView valueText;

        public SecondaryDetailViewHolder(View itemView) {
            super(itemView);
            this.labelText = itemView.findViewById(R.id.txt_left);
            this.unitText = itemView.findViewById(R.id.txt_left_unit);
            this.valueText = itemView.findViewById(R.id.txt_right);
        }

        /**
         * The date goes through PaceFormatter.formatDateAbbrev, while the label is placed as
         * given. The value is written with Integer.toString, so 42 shows as "42" with no grouping
         * or unit.
         */
        public void bind(SportDetailItem item) {
            labelText.setText(PaceFormatter.formatDateAbbrev(item.date));
            unitText.setText(item.label);
            valueText.setText(Integer.toString(item.value));
        }
    }
}
