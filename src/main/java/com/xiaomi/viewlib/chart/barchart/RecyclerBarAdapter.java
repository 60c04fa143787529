/*
 * Binds plain RecyclerBarEntry items for a chart with a generic ChartAxis. On each bind, the item
 * view gets an equal share of the RecyclerView's width between its start and end padding and the
 * full parent height. It then carries its entry as the view tag. The width is derived from the
 * RecyclerView's current size on every bind, so it follows later size or padding changes once
 * items are rebound.
 */
package com.xiaomi.viewlib.chart.barchart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.component.BarChartAttrs;
import com.xiaomi.viewlib.chart.component.ChartAxis;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

import app.calendar.config.ChartConfig;

import java.util.List;

public class RecyclerBarAdapter extends BaseChartAdapter<RecyclerBarEntry, ChartAxis> {

    public RecyclerBarAdapter(Context context,
                              List<RecyclerBarEntry> entries,
                              RecyclerView recyclerView,
                              BarChartAttrs axis,
                              ChartConfig chartConfig) {
        // The base class stores every argument unchanged, and the axis stored here sets the number
        // of visible bars.
        super(context, entries, recyclerView, axis, chartConfig);
    }

    private void adjustPadding(int itemWidth) {
        if (chartConfig.leftPaddingEnabled && chartConfig.rightPaddingEnabled) {
            recyclerView.setPadding(recyclerView.getPaddingLeft() + itemWidth / 2,
                    recyclerView.getPaddingTop(),
                    recyclerView.getPaddingRight() + itemWidth / 2,
                    recyclerView.getPaddingBottom());
        } else if (chartConfig.rightPaddingEnabled) {
            recyclerView.setPadding(recyclerView.getPaddingLeft(),
                    recyclerView.getPaddingTop(),
                    recyclerView.getPaddingRight() + itemWidth,
                    recyclerView.getPaddingBottom());
        } else if (chartConfig.leftPaddingEnabled) {
            recyclerView.setPadding(recyclerView.getPaddingLeft() + itemWidth,
                    recyclerView.getPaddingTop(),
                    recyclerView.getPaddingRight(),
                    recyclerView.getPaddingBottom());
        }
    }

    /**
     * Edits the existing params and sets them back. setLayoutParams makes the view request a
     * layout with the new size.
     */
    private void applyItemWidth(View view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        // Full parent height, so each bar item spans the RecyclerView vertically.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
    }

    private void bindEntry(ChartViewHolder holder, int position) {
        // Storing the entry as the tag lets code that is handed only the item view get back to its
        // data through getTag().
        RecyclerBarEntry entry = entries.get(position);
        holder.itemView.setTag(entry);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseChartAdapter.ChartViewHolder holder, int position) {
        // Start and end padding are the two horizontal paddings in either layout direction, so
        // their sum is the total horizontal padding.
        int parentWidth = recyclerView.getWidth() - recyclerView.getPaddingEnd() - recyclerView.getPaddingStart();
        // Example: 1080 px minus 40 px padding leaves 1040. With visibleCount 8 each item is
        // exactly 130 px. A count that does not divide evenly truncates, and the remainder stays
        // empty.
        int itemWidth = (int) ((float) parentWidth / axis.visibleCount);
        applyItemWidth(holder.itemView, itemWidth);
        bindEntry(holder, position);
    }
}
