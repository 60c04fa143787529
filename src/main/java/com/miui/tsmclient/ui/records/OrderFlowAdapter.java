/*
 * Binds the order-flow entries of an order detail to list rows. newView always creates a
 * RecordListItemView. bindData casts the row back to that type and hands it the flow entry through
 * updateView.
 */
package com.miui.tsmclient.ui.records;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.miui.tsmclient.entity.OrderDetailInfo;
import com.miui.tsmclient.ui.adapter.BaseListAdapter;
import com.miui.tsmclient.ui.widget.RecordListItemView;

public class OrderFlowAdapter extends BaseListAdapter<OrderDetailInfo.OrderFlow> {

    public OrderFlowAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(Context context, OrderDetailInfo.OrderFlow orderFlow, ViewGroup viewGroup) {
        return new RecordListItemView(context);
    }

    @Override
    public void bindData(View view, int i, OrderDetailInfo.OrderFlow orderFlow) {
        // The cast holds because newView only ever creates RecordListItemView rows.
        RecordListItemView itemView = (RecordListItemView) view;
        itemView.updateView(orderFlow);
    }
}
