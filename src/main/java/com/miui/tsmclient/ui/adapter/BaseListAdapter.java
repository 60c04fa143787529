/*
 * Backs a ListView with a private copy of a list of items and leaves view work to subclasses.
 * newView builds an item view only when no recycled view is offered, and bindData fills a view on
 * every getView call. updateData replaces the copy and notifies the list.
 */
package com.miui.tsmclient.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private List<T> dataList = new ArrayList<>();

    public BaseListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder rides in the view's tag, so a recycled convertView must have been made by
        // this method. newView gets the item at the position that first needed a view, but
        // bindData then runs for each position that view later shows.
        BaseListAdapter.ListViewHolder<View> viewHolder;
        if (convertView == null) {
            viewHolder = new BaseListAdapter.ListViewHolder<>();
            viewHolder.itemView = newView(mContext, getItem(position), parent);
            viewHolder.itemView.setTag(viewHolder);
        } else {
            viewHolder = (BaseListAdapter.ListViewHolder<View>) convertView.getTag();
        }
        bindData(viewHolder.itemView, position, getItem(position));
        return viewHolder.itemView;
    }

    /**
     * A null list is ignored and the current items stay. Otherwise the items are copied in, so
     * later changes to the caller's list don't reach the adapter.
     */
    public void updateData(List<T> data) {
        if (data == null) {
            return;
        }
        dataList.clear();
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    public abstract View newView(Context context, T data, ViewGroup parent);

    public abstract void bindData(View v, int position, T data);

    public static class ListViewHolder<T extends View> {
        T itemView;
    }
}
