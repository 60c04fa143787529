/*
 * RecyclerView adapter over LocationKey entries. Each row is a bare TextView built in code and
 * filled on bind with the city name and the place name. Tapping a row passes its entry to the
 * listener. updateData swaps the whole list and redraws every row, and a null list shows no rows.
 */
package com.xiaomi.wearable.mine.set;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.wearable.http.resp.ble.LocationKey;

import java.util.List;

/**
 * The cities found by name, one row each (city, then place); a tap hands the row's LocationKey to
 * the listener.
 */
public class SelectCityAdapter extends RecyclerView.Adapter<SelectCityAdapter.CityHolder> {

    public interface OnCityItemClickListener {
        void onItemSelect(LocationKey locationInfo);
    }

    private final Context context;
    /**
     * Not final because updateData replaces it. The list is held by reference, not copied.
     */
    private List<LocationKey> dataList;
    private final OnCityItemClickListener listener;

    public SelectCityAdapter(Context context, List<LocationKey> dataList, OnCityItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    public void updateData(List<LocationKey> list) {
        dataList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CityHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CityHolder holder, int position) {
        LocationKey item = dataList.get(position);
        holder.nameView.setText(item.cityName + " " + item.locationName);
        // The click handler is set again on every bind, so a recycled row reports the item it
        // shows now, not the one it first showed.
        holder.itemView.setOnClickListener(v -> listener.onItemSelect(item));
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    static class CityHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        CityHolder(@NonNull View itemView) {
            super(itemView);
            // The cast always holds because onCreateViewHolder builds the row as a TextView.
            nameView = (TextView) itemView;
        }
    }
}
