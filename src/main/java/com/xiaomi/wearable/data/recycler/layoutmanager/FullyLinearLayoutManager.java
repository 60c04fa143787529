/*
 * LinearLayoutManager that refuses vertical scrolling: canScrollVertically always returns false,
 * so a RecyclerView using it never scrolls vertically by itself. Both constructors pass their
 * arguments straight to LinearLayoutManager.
 */
package com.xiaomi.wearable.data.recycler.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Linear layout for lists placed inside a scrolling page: the list measures to its full content
 * height and leaves vertical scrolling to the page.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
