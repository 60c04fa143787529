/*
 * Shows a fixed list of feedback category labels as single-choice chips. Each row stores its
 * position as its tag, and the adapter is its own click listener: onClick reads the tag back into
 * selectedIndex and rebinds every row, so one row is styled as selected, and getSelectedText
 * returns that row's label.
 */
package com.xiaomi.wearable.mine.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.wearable2.R;

public class FeedbackTagAdapter extends RecyclerView.Adapter<FeedbackTagAdapter.TagHolder> implements View.OnClickListener {
    private Context context;
    private final LayoutInflater inflater;

    private String[] items;
    /**
     * Index into items; it starts at the first label, so a selection exists before any tap.
     */
    private int selectedIndex = 0;

    FeedbackTagAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Array order is the display order; the padded NFC label is a literal shown as written,
        // not a resource.
        items = new String[]{
                context.getString(R.string.feedback_hardware_connection),
                context.getString(R.string.feedback_hardware_optimizatin),
                context.getString(R.string.feedback_software_optimization),
                "    NFC    ",
                context.getString(R.string.feedback_sport_related),
                context.getString(R.string.feedback_health_monitoring),
                context.getString(R.string.feedback_mobile_network),
                context.getString(R.string.feedback_other_type),
        };
    }

    class TagHolder extends RecyclerView.ViewHolder {
        TagHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TagHolder holder, int position) {
        if (position == selectedIndex) {
            holder.itemView.setSelected(true);
            ((TextView) holder.itemView).setTextColor(context.getResources().getColor(R.color.common_black));
        } else {
            holder.itemView.setSelected(false);
            ((TextView) holder.itemView).setTextColor(context.getResources().getColor(R.color.black_40_transparent));
        }
        // Position is stored as the tag so onClick can recover it; the casts require the inflated
        // row to be a TextView.
        holder.itemView.setTag(position);
        ((TextView) holder.itemView).setText(items[position]);
    }


    public String getSelectedText() {
        return items[selectedIndex];
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public void onClick(View v) {
        // Parses the tag set in onBindViewHolder. Every row is rebound because both the old and
        // the new selection change style.
        selectedIndex = Integer.parseInt(v.getTag().toString());
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_feedback_tag, parent, false);
        v.setOnClickListener(this);
        return new TagHolder(v);
    }
}
