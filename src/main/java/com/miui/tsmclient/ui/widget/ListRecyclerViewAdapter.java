/*
 * A base RecyclerView adapter that keeps a list for subclasses and reports zero items when the
 * list is null.
 */
package com.miui.tsmclient.ui.widget;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class ListRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    protected List<T> mList;

    public ListRecyclerViewAdapter(List<T> list) {
        mList = list;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

}
