/*
 * Lists fees for a ListView, one IssueRechargeFeeItemView per row, leaving out any fee whose
 * private mFeeInfo field holds a CustomFeeInfo. updateData reads that field by reflection. Each
 * row is given both the fee and its position.
 */
package com.miui.tsmclient.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.miui.tsmclient.entity.CustomFeeInfo;
import com.miui.tsmclient.sesdk.OrderData;
import com.miui.tsmclient.ui.widget.IssueRechargeFeeItemView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class IssueFeeAdapter extends BaseAdapter {
    private List<OrderData.Fee> feeInfoList = new ArrayList<>();
    private Context context;

    public IssueFeeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return feeInfoList.size();
    }

    @Override
    public OrderData.Fee getItem(int position) {
        return feeInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast back to IssueRechargeFeeItemView, the only kind this adapter
        // creates.
        if (convertView == null) {
            IssueRechargeFeeItemView itemView = new IssueRechargeFeeItemView(context);
            convertView = itemView;
            itemView.updateView(getItem(position), position);
        } else {
            IssueRechargeFeeItemView itemView = (IssueRechargeFeeItemView) convertView;
            itemView.updateView(getItem(position), position);
        }
        return convertView;
    }

    /**
     * A null list is treated as empty. If the field cannot be found or read, the exception is
     * printed and the list stays cleared without notifyDataSetChanged being called.
     */
    public void updateData(List<OrderData.Fee> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        feeInfoList.clear();

        Field accessField = null;
        try {
            // getDeclaredField plus setAccessible lets the loop read the private field on each fee
            // and skip those holding a CustomFeeInfo.
            accessField = OrderData.Fee.class.getDeclaredField("mFeeInfo");
            accessField.setAccessible(true);
            for (OrderData.Fee fee : data) {
                if (accessField.get(fee) instanceof CustomFeeInfo) {
                    continue;
                }
                feeInfoList.add(fee);
            }
            notifyDataSetChanged();
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
