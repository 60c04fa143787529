/*
 * Lists city choices for a ListView as one flat list of section headers and plain rows. A caller
 * picks a mode, which clears the list and adds the header entries, then appends rows with addItem.
 * None of these calls notify the list, so notifyDataSetChanged must follow them. In province mode
 * with a current city, the list starts with a section, the city row and a second section.
 * indexFromPosition relies on that layout to map a tapped position back to the order in which rows
 * were added.
 */
package com.miui.tsmclient.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.wearable2.R;

import java.util.ArrayList;

public class ChooseCityAdapter extends BaseAdapter {
    static final int ITEM_TYPE_ROW = 0;
    static final int ITEM_TYPE_SECTION = 1;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * True when the list starts with the current city section and row, which puts two extra
     * entries before the added rows.
     */
    private boolean mHasSelectedCity;
    /**
     * Shows the right arrow on added rows. It is read when a row is styled, so a change applies on
     * the next getView.
     */
    public boolean mIsShowArrowRight;

    private ArrayList<Item> items = new ArrayList<>();

    public ChooseCityAdapter(Context mContext) {
        this.mContext = mContext;
         mLayoutInflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null city leaves only the shift section, so the list starts as [section] instead of
     * [section, city, section].
     */
    public void chooseProvinceModeWithCurrentCity(@Nullable String currentCity) {
        this.items.clear();
        if (currentCity != null) {
            this.items.add(new Item(mContext.getString(R.string.nextpay_choose_city_current),
                    ITEM_TYPE_SECTION));
            this.items.add(new Item(currentCity, ITEM_TYPE_ROW));
        }
        this.mHasSelectedCity = (currentCity != null);
        this.items.add(new Item(mContext.getString(R.string.nextpay_choose_city_shift),
                ITEM_TYPE_SECTION));
    }

    public void chooseCityMode() {
        this.items.clear();
        this.mHasSelectedCity = false;
        this.items.add(new Item(mContext.getString(R.string.nextpay_choose_city_title),
                ITEM_TYPE_SECTION));
    }

    public void addItem(String title) {
        this.items.add(new Item(title, ITEM_TYPE_ROW));
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public int getViewTypeCount() {
        // Rows and sections use different layouts, so ListView hands back only a convertView of
        // the same type. A section holder, which lacks the separator and arrow views, is never
        // styled as a row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past the end fall back to the row type, and getItem returns an empty
        // title, instead of throwing.
        if (position >= this.items.size()) {
            return ITEM_TYPE_ROW;
        }
        return this.items.get(position).type;
    }

    @Override
    public String getItem(int position) {
        if (position >= this.items.size()) {
            return "";
        }
        return this.items.get(position).title;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = null;
        ViewHolder viewHolder = null;

        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        } else {
            viewHolder = new ViewHolder();
            rowView = this.buildViewHolder(viewHolder, this.getItemViewType(position));
        }

        this.setRowStyle(position, viewHolder);

        return rowView;
    }

    /**
     * Subtracts the header entries. With a current city, position 3 is the first added row and
     * gives 0. Without one, position 1 gives 0. Headers and the current city row give negative
     * numbers.
     */
    public int indexFromPosition(int position ) {
        return position - (mHasSelectedCity ? 3 : 1);
    }

    @NonNull
    private View buildViewHolder(ViewHolder viewHolder, int itemType) {
        View rowView;
        if (itemType == ITEM_TYPE_ROW) {
            rowView = mLayoutInflater.inflate(R.layout.nfc_choose_city_row, null);
            viewHolder.textView = (TextView) rowView.findViewById(R.id.row_text);
            viewHolder.rowSeparationView = (View) rowView.findViewById(R.id.row_separation_view);
            viewHolder.arrowRightView = (View) rowView.findViewById(R.id.arrow_right);
        } else {
            rowView = mLayoutInflater.inflate(R.layout.nfc_choose_city_section, null);
            viewHolder.textView = (TextView) rowView.findViewById(R.id.section_text);
        }
        rowView.setTag(viewHolder);
        return rowView;
    }

    private void setRowStyle(int position, ViewHolder viewHolder) {
        // Only rows carry separators and arrows. The current city row (position 1 when a city is
        // set) and the last entry lose the separator, and the city row gets no arrow and blue text
        // instead of black.
        if (getItemViewType(position) == ITEM_TYPE_ROW) {
            // hide last row
            Boolean shouldHideRowSeparation = (mHasSelectedCity && position == 1) || position == this.items.size() - 1;
            viewHolder.rowSeparationView.setVisibility(
                    shouldHideRowSeparation ? View.INVISIBLE : View.VISIBLE);
            Boolean shouldShowArrowRight = this.mIsShowArrowRight;
            if (mHasSelectedCity && position == 1) {
                // make sure current city no arrow
                shouldShowArrowRight = false;
            }
            viewHolder.arrowRightView.setVisibility(
                    shouldShowArrowRight ? View.VISIBLE : View.INVISIBLE);
            // highlight second row when has selected city
            int color;
            if (position == 1 && mHasSelectedCity) {
                color = this.mContext.getResources().getColor(R.color.common_blue);
            } else {
                color = this.mContext.getResources().getColor(R.color.common_black);
            }
            viewHolder.textView.setTextColor(color);
        }
        // Both types end by setting the title, so a section needs only its text view.
        String title = this.items.get(position).title;
        viewHolder.textView.setText(title);
    }

    private static class Item {
        public String title;
        public int type;
        public Item(String title, int type) {
            this.title = title;
            this.type = type;
        }
    }

    private static class ViewHolder {
        public TextView textView;
        public View rowSeparationView;
        public View arrowRightView;
    }
}
