/*
 * List adapter that shows card trade logs, each drawn by a RecordListItemView. updateData replaces
 * the held list, keeping only entries of trade type 1 when the adapter was built for consume-only
 * display, and then refreshes the list. getView reuses rows through a ViewHolder kept in each
 * row's tag.
 */
package com.miui.tsmclient.ui.records;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.miui.tsmclient.ui.widget.RecordListItemView;
import com.tsmclient.smartcard.model.TradeLog;

import java.util.ArrayList;
import java.util.List;

public class PurchaseRecordAdapter extends BaseAdapter {

    private final Context context;
    private List<TradeLog> mTradeLogList = new ArrayList<>();
    /**
     * Fixed at construction; decides whether updateData filters by trade type.
     */
    private boolean isOnlyDisplayConsume;

    PurchaseRecordAdapter(Context context, boolean isOnlyDisplayConsume) {
        this.context = context;
        this.isOnlyDisplayConsume=isOnlyDisplayConsume;
    }

    @Override
    public int getCount() {
        return mTradeLogList.size();
    }

    @Override
    public TradeLog getItem(int position) {
        return mTradeLogList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        RecordListItemView listView;
        // A new row stores its holder in its tag; recycled rows read the holder back instead of
        // building a new view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            listView = new RecordListItemView(context);
            viewHolder.itemView = listView;
            listView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            listView = viewHolder.itemView;
        }
        listView.updateView(mTradeLogList.get(position));
        return viewHolder.itemView;
    }

    public void updateData(List<TradeLog> tradeLogList) {
        // A null list leaves the current rows unchanged, while an empty list clears them.
        if (tradeLogList == null) {
            return;
        }
        mTradeLogList.clear();
        if(isOnlyDisplayConsume) {
            // only display consume data
            for (TradeLog record : tradeLogList) {
                if (record.getTradeType() == 1) {
                    mTradeLogList.add(record);
                }
            }
        }else {
            mTradeLogList.addAll(tradeLogList);
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        RecordListItemView itemView;
    }
}
