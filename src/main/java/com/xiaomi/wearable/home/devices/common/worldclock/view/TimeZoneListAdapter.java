/*
 * Lists time zones for picking, grouped by each item's sortGroup string. Each row shows the city
 * name, then either "country:timezone" or, when the country is empty, only the time-zone name. A
 * group header appears only on the first row of its group, which is found by scanning the list for
 * the first entry with the same initial. selectedMap, keyed by city id, drives a tinted row
 * background. The adapter never writes to that map; it hands the map to the click listener and
 * exposes it through getSelectedMap.
 */
package com.xiaomi.wearable.home.devices.common.worldclock.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.worldclock.TimeZoneItem;
import com.xiaomi.wearable2.R;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TimeZoneListAdapter extends RecyclerView.Adapter<TimeZoneListAdapter.TimeZoneViewHolder> {
    private Context context;
    private List<TimeZoneItem> timeZoneList;
    private HashMap<String, TimeZoneItem> selectedMap;
    private int headerIndex = -5;


    public TimeZoneListAdapter(Context context, List<TimeZoneItem> list) {
        this.context = context;
        this.timeZoneList = list;
        selectedMap = new HashMap<>();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos, HashMap<String, TimeZoneItem> selectedMap);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Refills the list passed to the constructor in place, so that list must be mutable. The
     * argument must be a different list object, since clear runs before addAll.
     */
    public void updateList(List<TimeZoneItem> list) {
        this.timeZoneList.clear();
        this.timeZoneList.addAll(list);
        notifyDataSetChanged();
    }

    public HashMap<String, TimeZoneItem> getSelectedMap() {
        return selectedMap;
    }


    @Override
    @NotNull
    public TimeZoneViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_time_zone_list, parent, false);
        return new TimeZoneViewHolder(view);
    }

    class TimeZoneViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private TextView nameView;
        private TextView initialsView;
        private TextView nationView;

        TimeZoneViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.ll_itemview);
            nameView = view.findViewById(R.id.tv_name);
            initialsView = view.findViewById(R.id.tv_initials);
            nationView = view.findViewById(R.id.tv_nation_name);
        }
    }


    @Override
    public void onBindViewHolder(@NotNull TimeZoneViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // getFirstLetter reads charAt(0), so an empty sortGroup throws here.
        int initials = getFirstLetter(timeZoneList.get(position));
        final TimeZoneItem item = timeZoneList.get(position);

        // The initials header is set to GONE by default and made visible only on the first row
        // of a group.
        holder.initialsView.setVisibility(View.GONE);
        // Example with sortGroups "A", "A", "B": rows 0 and 2 are the first of their letter and
        // show the header, while row 1 finds index 0 and stays hidden. Headers line up with groups
        // only if each group is contiguous in the list.
        if (position == getPositionForLetter(initials)) {
            holder.initialsView.setVisibility(View.VISIBLE);
            holder.initialsView.setText(timeZoneList.get(position).sortGroup);
        }

        // Both branches set the background because recycled holders keep the colour of their last
        // row.
        if (selectedMap.containsKey(item.getCityId())) {
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.black_10_transparent));
        } else {
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.common_transparent));
        }

        holder.nameView.setText(item.getName());
        if (TextUtils.isEmpty(item.getCountry())) {
            holder.nationView.setText(item.getTimezoneName());
        } else {
            holder.nationView.setText(String.format("%s:%s",item.getCountry(),item.getTimezoneName()));
        }
        // The listener receives the position captured when this row was bound, plus the live
        // selection map.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, position, selectedMap));
    }

    private int getFirstLetter(TimeZoneItem timeZoneItem) {
        return timeZoneItem.sortGroup.charAt(0);
    }


    /**
     * Scans the whole list linearly on each call, and onBindViewHolder calls it for every row;
     * returns -1 when no entry starts with the letter.
     */
    public int getPositionForLetter(int firstLetter) {
        for (int i = 0; i < getItemCount(); i++) {
            String tempName = timeZoneList.get(i).sortGroup;
            if (tempName.toUpperCase().charAt(0) == firstLetter) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return timeZoneList == null ? 0 : timeZoneList.size();
    }
}
