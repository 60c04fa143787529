/*
 * Common base of the chart lists, adding only index-based scrolling to RecyclerView.
 */
package com.xiaomi.viewlib.chart.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that shows a scrolling chart, one item view per bar or point; the chart itself is
 * drawn by the item decorations added to it.
 */
public class BaseChartRecyclerView extends RecyclerView {

    public BaseChartRecyclerView(Context context) {
        super(context);
    }

    public BaseChartRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Brings the entry at index into view. */
    public void scrollToIndex(int index) {
        // scrollToPosition jumps without animation and leaves the exact placement of the item to
        // the layout manager.
        scrollToPosition(index);
    }
}
