/*
 * Lists distribution entries below an optional header that draws the whole list as a chart. It
 * keeps two header counts: headerCount drives the view types in the base class, while headerCount2
 * drives the row count and the position-to-index mapping. setShowHeader sets both together. Each
 * entry row shows a rounded color block, a title, an optional value and an optional summary;
 * setShowValue followed by refresh changes the value column for every row.
 */
package app.data.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.model.DistributionEntry;
import app.ui.model.SectionItem;
import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable.data.view.DataDistributeView1;
import com.xiaomi.wearable.data.view.RoundedDrawable;
import com.xiaomi.wearable2.R;

import java.util.List;

public class DistributeAdapter extends BaseSectionAdapter {

    Context context;
    List<DistributionEntry> items;
    private LayoutInflater inflater;

    /**
     * Header rows used by getItemCount and onBindViewHolder; it must match headerCount, which
     * decides the view types.
     */
    public int headerCount2 = 1;

    /**
     * Key given to DistributionEntry to pick the header icon and title.
     */
    private int headerResId;

    /**
     * Read by every row bind; false hides the values.
     */
    public boolean showValue = true;

    public DistributeAdapter(Context context, List<DistributionEntry> items, int resId) {
        this.context = context;
        this.items = items;
        this.headerResId = resId;

        inflater = LayoutInflater.from(context);
    }

    /**
     * Shows or drops the header row; both header counts change together.
     */
    public void setShowHeader(boolean showHeader) {
        headerCount = headerCount2 = showHeader ? 1 : 0;
    }

    public void setShowValue(boolean showValue) {
        this.showValue = showValue;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public List<? extends SectionItem> getItems() {
        return items;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts the header plus the data; footerCount is not added. Example: with the header
        // shown, four entries give 5 rows.
        return headerCount2 + getDataCount();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header gets the full entry list, so its chart covers every row below it.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind(DistributionEntry.getIconRes(headerResId), DistributionEntry.getDistributionTitle(context, headerResId), items);
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // Example: with the header shown, position 2 reads entry 1; without the header,
            // position 2 reads entry 2.
            DistributionEntry entry = items.get(position - headerCount2);
            if (entry != null) {
                viewHolder.bind(context, entry);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.layout_data_distribute_view_header, parent, false));
        } else {
            // Every type other than TYPE_HEADER, the footer type included, gets the entry row
            // layout.
            return new ItemViewHolder(inflater.inflate(R.layout.layout_data_distribute_view_item, parent, false));
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView imgHeader;
        TextView txtTitle;

        DataDistributeView1 distributeView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            imgHeader = itemView.findViewById(R.id.img_header);
            txtTitle = itemView.findViewById(R.id.txt_header_title);
            distributeView = itemView.findViewById(R.id.distributeView);
        }

        public void bind(int imgIcon, String title, List<DistributionEntry> entries) {
            // -1 means no icon, so the image is removed from the layout with GONE.
            if (imgIcon != -1) {
                imgHeader.setImageResource(imgIcon);
            } else {
                imgHeader.setVisibility(View.GONE);
            }
            txtTitle.setText(title);
            distributeView.setModelList(entries);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        View colorBlock;
        TextView titleView;
        TextView summaryView;
        TextView valueView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            colorBlock = itemView.findViewById(R.id.color_block);
            titleView = itemView.findViewById(R.id.txt_title);
            summaryView = itemView.findViewById(R.id.txt_summary);
            valueView = itemView.findViewById(R.id.txt_value);
        }

        public void bind(Context context, DistributionEntry entry) {
            // The block is filled with the entry's color; the two sizes are converted from 10 dp
            // and 3 dp to pixels for the current screen.
            RoundedDrawable drawable = new RoundedDrawable(entry.getColor(),
                    DensityUtils.dp2px(10.0F),
                    DensityUtils.dp2px(3.0F));
            colorBlock.setBackground(drawable);
            titleView.setText(entry.getTitle(context));
            if (showValue) {
                valueView.setText(entry.getValue(context));
                valueView.setVisibility(View.VISIBLE);
            } else {
                // Set INVISIBLE here and back to VISIBLE above. It keeps its space, so the row
                // layout stays the same.
                valueView.setVisibility(View.INVISIBLE);
            }

            // A null or empty summary removes the summary line with GONE, unlike the value, which
            // keeps its space.
            if (!TextUtils.isEmpty(entry.getSummary(context))) {
                summaryView.setText(entry.getSummary(context));
                summaryView.setVisibility(View.VISIBLE);
            } else {
                summaryView.setVisibility(View.GONE);
            }
        }
    }
}
