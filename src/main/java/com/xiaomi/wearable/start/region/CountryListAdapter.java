/*
 * Backs a RecyclerView of countries, keeping its own copy of the list it is given and binding each
 * row's name and country code. A letter-to-position map, built once in the constructor from item
 * pinyin, lets an index bar jump to the first row of a letter. Each row carries its item as the
 * view tag, and the click handler set up in onCreateViewHolder passes that tag to the registered
 * listener. The currently selected country is collapsed out of the list.
 */
package com.xiaomi.wearable.start.region;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.wearable.common.util.PinyinUtils;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.start.region.data.CountryBean;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import framework.lib.module.core.listener.OnItemClickListener;

/**
 * 主要用法是做countrylist显示数据的adapter
 * 1、显示list中的每一项内容数据
 * 2、提供字母索引对应的列表位置
 */

public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.CountryViewHolder> {
    private Context context;
    private List<CountryBean.CountryItem> countries;
    private boolean showDescription;
    private HashMap<String, Integer> indexMap;
    private OnItemClickListener itemClickListener;
    private CountryBean.CountryItem selectedCountry;

    /**
     * The given list is copied into the adapter's own list, so later changes to the caller's list
     * do not reach it; the letter map is built from that copy.
     */
    CountryListAdapter(Context context, boolean showDescription, List<CountryBean.CountryItem> countries, CountryBean.CountryItem selectedCountry) {
        this.context = context;
        if (this.countries == null) {
            this.countries = new ArrayList<>();
        }
        this.countries.addAll(countries);
        this.showDescription = showDescription;
        this.indexMap = new HashMap<>();
        this.selectedCountry = selectedCountry;
        buildLetterIndex(this.countries);
    }

    /**
     * Records a position whenever an item's first pinyin letter differs from the letter worked out
     * for the item before it. For i = 0 the previous letter is the empty string, so the first
     * item's letter maps to 0. The map is filled only here, so setCountries and refreshCountries
     * leave it describing the constructor's list.
     */
    private void buildLetterIndex(List<CountryBean.CountryItem> countries) {
        if (countries == null || countries.isEmpty()) return;
        final int size = countries.size();
        String lastLetter;
        for (int i = 0; i < size; i++) {
            String curLetter = countries.get(i).pinyin.substring(0, 1);
            lastLetter = (i >= 1) ? PinyinUtils.getFullPinyin((countries.get(i - 1)).name).toUpperCase().substring(0, 1) : "";
            if (!TextUtils.equals(curLetter, lastLetter)) {
                indexMap.put(curLetter, i);
            }
        }
    }

    /**
     * Returns -1 when no row was recorded for the letter.
     */
    int getLetterPosition(String letter) {
        Integer pos = indexMap.get(letter);
        return (pos == null) ? -1 : pos;
    }

    @Override
    public void onBindViewHolder(@NonNull CountryViewHolder holder, int position) {
        CountryBean.CountryItem countryItem = countries.get(position);
        if (countryItem == null) {
            return;
        }
        // Stored on the item view so that the click handler in onCreateViewHolder reports
        // whichever item the recycled view currently shows.
        holder.itemView.setTag(countryItem);
        holder.countryDesTv.setVisibility(showDescription ? View.VISIBLE : View.GONE);
        holder.bind(countryItem);
    }

    void setCountries(List<CountryBean.CountryItem> countries) {
        this.countries.clear();
        this.countries.addAll(countries);
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<CountryBean.CountryItem> getCountries() {
        return countries;
    }

    void refreshCountries(List<CountryBean.CountryItem> countries) {
        this.countries.clear();
        this.countries.addAll(countries);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return countries == null ? 0 : countries.size();
    }

    @NonNull
    @Override
    public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.region_layout_list_item, parent, false);
        // One listener per created view; it reads the tag at click time instead of capturing an
        // item, because the holder is rebound to other positions.
        RxClickHelper.subscribeDebouncedClicks(view, (u) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, view.getTag());
            }
        });

        return new CountryViewHolder(view);
    }


    class CountryViewHolder extends RecyclerView.ViewHolder {
        private TextView countryNameTv;
        private TextView countryDesTv;
        private LinearLayout regionItemLayout;

        CountryViewHolder(View itemView) {
            super(itemView);
            countryNameTv = itemView.findViewById(R.id.country_item_tv);
            countryDesTv = itemView.findViewById(R.id.country_item_des_tv);
            regionItemLayout = itemView.findViewById(R.id.region_item_linear);
        }

        public void bind(CountryBean.CountryItem countryItem) {
            // Reset to visible first, because a recycled holder may have been collapsed for the
            // selected country at an earlier position.
            regionItemLayout.setVisibility(View.VISIBLE);
            // The selected country, matched by its country field, gets a collapsed row instead of
            // being removed, so positions and the letter map still count it.
            if (selectedCountry != null && countryItem.country.equals(selectedCountry.country)) {
                regionItemLayout.setVisibility(View.GONE);
                return;
            }
            countryNameTv.setText(countryItem.name);
            countryDesTv.setText(countryItem.country);
        }
    }


}
