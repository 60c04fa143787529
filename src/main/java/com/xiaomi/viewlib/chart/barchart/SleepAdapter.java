/*
 * Binds SleepEntry items into the shared bar item layout. Each bind recomputes the item width as
 * the RecyclerView's inner width divided by axis.visibleCount, sets full parent height, and tags
 * the view with its entry. setAxis or setEntries in the base class trigger a rebind, which
 * reapplies this sizing.
 */
package com.xiaomi.viewlib.chart.barchart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.component.BarChartAttrs;
import com.xiaomi.viewlib.chart.component.ChartAxis;
import com.xiaomi.viewlib.chart.entrys.SleepEntry;

import app.calendar.config.ChartConfig;

import java.util.List;

public class SleepAdapter extends BaseChartAdapter<SleepEntry, ChartAxis> {

    public SleepAdapter(Context context,
                        List<SleepEntry> entries,
                        RecyclerView recyclerView,
                        BarChartAttrs axis,
                        ChartConfig chartConfig) {
        // The base class holds all the arguments, and onBindViewHolder reads the RecyclerView and
        // axis stored here.
        super(context, entries, recyclerView, axis, chartConfig);
    }


    private void adjustPadding(int itemWidth) {
        if (chartConfig.leftPaddingEnabled && chartConfig.rightPaddingEnabled) {
            recyclerView.setPadding(recyclerView.getPaddingLeft() + itemWidth / 2, recyclerView.getPaddingTop(), recyclerView.getPaddingRight() + itemWidth / 2, recyclerView.getPaddingBottom());
        } else if (chartConfig.rightPaddingEnabled) {
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight() + itemWidth, recyclerView.getPaddingBottom());
        } else if (chartConfig.leftPaddingEnabled) {
            recyclerView.setPadding(recyclerView.getPaddingLeft() + itemWidth, recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
        }
    }

    /**
     * Setting the modified params back on the view makes it request a layout at the new width.
     */
    private void applyItemWidth(View view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        // The height matches the parent, so only the width is derived on each bind.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
    }

    private void bindEntry(ChartViewHolder holder, int position) {
        // Each bind overwrites the tag, so a recycled view never keeps the entry of its previous
        // position.
        SleepEntry entry = entries.get(position);
        holder.itemView.setTag(entry);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseChartAdapter.ChartViewHolder holder, int position) {
        // Both horizontal paddings are excluded, and the width is 0 before the first layout.
        int parentWidth = recyclerView.getWidth() - recyclerView.getPaddingRight() - recyclerView.getPaddingLeft();
        // Example: 1000 px inner width with visibleCount 7 gives 142.86, truncated to 142, so
        // seven items cover 994 px.
        int itemWidth = (int) ((float) parentWidth / axis.visibleCount);
        applyItemWidth(holder.itemView, itemWidth);
        bindEntry(holder, position);
    }
}
