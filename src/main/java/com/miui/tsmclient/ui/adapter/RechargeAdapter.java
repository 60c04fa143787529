/*
 * Lists fees for a ListView as RechargeFeeItemView rows, leaving out any fee whose private
 * mFeeInfo field, read by reflection, holds a CustomFeeInfo. Each row gets only the fee, not its
 * position.
 */
package com.miui.tsmclient.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.miui.tsmclient.entity.CustomFeeInfo;
import com.miui.tsmclient.sesdk.OrderData;
import com.miui.tsmclient.ui.widget.RechargeFeeItemView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RechargeAdapter extends BaseAdapter {
    private List<OrderData.Fee> feeInfoList = new ArrayList<>();
    private Context context;

    public RechargeAdapter(Context context) {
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
        // A recycled view is cast back to RechargeFeeItemView, the only kind this adapter creates.
        if (convertView == null) {
            RechargeFeeItemView itemView = new RechargeFeeItemView(context);
            convertView = itemView;
            itemView.updateView(getItem(position));
        } else {
            RechargeFeeItemView itemView = (RechargeFeeItemView) convertView;
            itemView.updateView(getItem(position));
        }
        return convertView;
    }

    /**
     * data must not be null, since the loop iterates it directly. If the field cannot be found or
     * read, the exception is printed and the cleared list is not announced with
     * notifyDataSetChanged.
     */
    public void updateData(List<OrderData.Fee> data) {
        feeInfoList.clear();

        Field accessField = null;
        try {
            // Making the private field accessible lets each fee's info be checked against
            // CustomFeeInfo.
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
