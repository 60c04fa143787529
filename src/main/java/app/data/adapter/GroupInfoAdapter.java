/*
 * Lists groups under one header row whose layout is fixed, with nothing bound into it. Each group
 * row shows a name, a compact duration, the avgHr value and a calorie count. Positions below
 * headerCount are headers, later positions map to groups by subtracting headerCount, and anything
 * that is not a header gets the group row layout. refresh redraws all rows after the caller
 * changes the shared list.
 */
package app.data.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.model.GroupInfo;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable2.R;

import java.util.List;

public class GroupInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final int TYPE_HEADER = 101;
    protected static final int TYPE_FOOTER = 102;
    protected static final int TYPE_ITEM = 1;
    /**
     * Leading header rows; also the offset from adapter position to list index.
     */
    public int headerCount = 1;
    /**
     * Only changes what getItemViewType reports; getItemCount does not add it.
     */
    public int footerCount = 0;
    Context context;
    List<GroupInfo> groups;
    private int itemLimit;
    private LayoutInflater inflater;

    public GroupInfoAdapter(Context context, List<GroupInfo> groups, int itemLimit) {
        this.context = context;
        this.groups = groups;
        this.itemLimit = itemLimit;

        inflater = LayoutInflater.from(context);
    }

    public boolean isHeaderPosition(int position) {
        return headerCount != 0 && position < headerCount;
    }

    public int getDataCount() {
        return groups.size();
    }

    public void setFooterCount(int footerCount) {
        this.footerCount = footerCount;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: three groups and one header give 4 rows.
        return getDataCount() + headerCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerCount != 0 && position < headerCount) {
            return TYPE_HEADER;
        } else if (footerCount != 0 && position >= headerCount + getDataCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupInfoViewHolder) {
            GroupInfoViewHolder viewHolder = (GroupInfoViewHolder) holder;
            // Example: position 1 reads group 0. A null group is skipped, so the row keeps
            // whatever it last showed.
            GroupInfo groupInfo = groups.get(position - headerCount);
            if (groupInfo != null) {
                viewHolder.bind(context, groupInfo);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.layout_data_group_info_view_header, parent, false));
        } else {
            // Any type other than TYPE_HEADER, the footer type included, gets the group row
            // layout.
            return new GroupInfoViewHolder(inflater.inflate(R.layout.layout_data_group_info_item_view, parent, false));
        }
    }

    /**
     * Holds the header view only; its layout content is fixed and nothing is bound into it.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);

        }
    }

    class GroupInfoViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView durationView;
        TextView avgHrView;
        TextView caloriesView;

        public GroupInfoViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txtInfoName);
            durationView = itemView.findViewById(R.id.txtDuration);
            avgHrView = itemView.findViewById(R.id.txtAvgHrm);
            caloriesView = itemView.findViewById(R.id.txtCalories);
        }

        public void bind(Context context, GroupInfo info) {
            nameView.setText(info.name);
            // The duration goes through the compact hours-minutes-seconds formatter; avgHr is
            // shown as a plain integer.
            durationView.setText(PaceFormatter.formatHmsCompact(info.duration));
            avgHrView.setText(Integer.toString(info.avgHr));
            Resources res = context.getResources();
            // The calorie count both picks the plural form and fills the number into the text, so
            // 1 and 250 can read with different unit words.
            String kcal = res.getQuantityString(R.plurals.common_unit_calorie_desc, info.calories, info.calories);
            caloriesView.setText(kcal);
        }
    }
}
