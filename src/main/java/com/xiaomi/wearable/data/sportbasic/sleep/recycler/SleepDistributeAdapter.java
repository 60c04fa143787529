/*
 * RecyclerView adapter for the sleep-stage distribution list. The rows are header rows, one row
 * per SleepDistributeItem, and one footer row set up in the constructor. onCreateViewHolder picks
 * a holder class from the view type, and onBindViewHolder dispatches on that holder class. The
 * header gets the whole item list for the distribution chart, each middle row gets one item, and
 * the footer gets the summary list.
 */
package com.xiaomi.wearable.data.sportbasic.sleep.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.wearable.data.view.DataDistributeView1;
import com.xiaomi.wearable.data.view.DataTitleSimpleView;
import com.xiaomi.wearable2.R;

import java.util.List;

import app.data.adapter.BaseSectionAdapter;
import modules.lib.core.data.view.model.DistributeModel;

public class SleepDistributeAdapter extends BaseSectionAdapter {

    private LayoutInflater inflater;
    Context context;
    List<SleepDistributeItem> items;

    List<SleepSummaryItem> footerItems;

    private int selectedType;
    public SleepDistributeAdapter(Context context, List<SleepDistributeItem> items, List<SleepSummaryItem> footerItems) {
        this.context = context;
        this.items = items;
        this.footerItems = footerItems;

        // Reserves exactly one footer row, which getItemCount adds after the data rows.
        setFooterCount(1);

        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public List<? extends DistributeModel> getItems() {
        return items;
    }

    public void setSelectedType(int type) {
        selectedType = type;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: with one header row, four items and the one footer, this returns 6.
        return headerCount + getDataCount() + footerCount;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Middle rows map to items by subtracting headerCount. With one header, position 3 binds
        // items.get(2).
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).bind(items);
        } else if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bind(footerItems);
        } else if (holder instanceof DistributeItemHolder) {
            ((DistributeItemHolder) holder).bind(context, items.get(position - headerCount));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 101 builds the header and 102 builds the footer; every other type falls through to
        // a distribute row.
        if (viewType == 101) {
            return new HeaderHolder(inflater.inflate(R.layout.layout_sleep_distribute_header, parent, false));
        } else if (viewType == 102) {
            return new FooterHolder(inflater.inflate(R.layout.layout_sleep_distribute_footer, parent, false));
        } else {
            return new DistributeItemHolder(inflater.inflate(R.layout.layout_data_distribute_view_item, parent, false));
        }
    }

    /**
     * Holds one stage row: a colour swatch, a stage title, a duration summary and a coloured
     * quality text.
     */
    class DistributeItemHolder extends RecyclerView.ViewHolder {

        View colorBlock;
        TextView titleText;
        TextView summaryText;
        TextView valueText;

        public DistributeItemHolder(View itemView) {
            super(itemView);

            colorBlock = itemView.findViewById(R.id.color_block);
            titleText = itemView.findViewById(R.id.txt_title);
            summaryText = itemView.findViewById(R.id.txt_summary);
            valueText = itemView.findViewById(R.id.txt_value);

        }

        public void bind(Context context, SleepDistributeItem item) {
            // A null item skips binding, so a recycled view keeps whatever it showed before.
            if (item != null) {
                colorBlock.setBackgroundColor(item.getColor());
                titleText.setText(item.getTitle(context));
                summaryText.setText(item.getSummary(context));

                // The value text is forced visible on every bind, whatever state the inflated
                // layout or a recycled view left it in.
                valueText.setVisibility(View.VISIBLE);
                valueText.setText(item.getValueText(context));
                valueText.setTextColor(item.getQualityColor());
            }
        }
    }

    /**
     * Header row with a fixed icon and title plus a chart fed with the complete item list.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        DataTitleSimpleView titleView;

        DataDistributeView1 distributeView;

        public HeaderHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.simpleTitleView);
            distributeView = itemView.findViewById(R.id.distributeView);
        }

        public void bind(List<SleepDistributeItem> items) {
            // The icon and title come from static resource ids on SleepDistributeItem, and the
            // string is resolved through the adapter's context.
            titleView.setIconAndTitle(SleepDistributeItem.getIconResId(),
                    context.getString(SleepDistributeItem.getTitleResId()));

            distributeView.setModelList(items);
        }
    }

    /**
     * Footer row built from two NightSleepFooterItemView children with ids itemView1 and
     * itemView3.
     */
    class FooterHolder extends RecyclerView.ViewHolder {

        NightSleepFooterItemView firstItem;
        NightSleepFooterItemView secondItem;

        public FooterHolder(View itemView) {
            super(itemView);

            firstItem = itemView.findViewById(R.id.itemView1);
            secondItem = itemView.findViewById(R.id.itemView3);
        }

        public void bind(List<SleepSummaryItem> list) {
            // An empty or null list hides both rows. Exactly two items show and bind both. Any
            // other size leaves the rows as they were.
            if (list == null || list.size() == 0) {
                firstItem.setVisibility(View.GONE);
                secondItem.setVisibility(View.GONE);
            } else if (list.size() == 2) {
                firstItem.setVisibility(View.VISIBLE);
                secondItem.setVisibility(View.VISIBLE);

                firstItem.bind(list.get(0));
                secondItem.bind(list.get(1));
            }
        }
    }
}
