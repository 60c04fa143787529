/*
 * Binds PaiEntry items for a chart with an ExtendedChartAxis. Each bind sizes the item view to an
 * equal share of the RecyclerView's inner width and sets a fixed height of 1000. It then stores
 * the entry in the view's tag. The width is recomputed on every bind from the RecyclerView's
 * current width and padding and from axis.visibleCount.
 */
package com.xiaomi.viewlib.chart.barchart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.component.BarChartAttrs;
import com.xiaomi.viewlib.chart.component.ExtendedChartAxis;
import com.xiaomi.viewlib.chart.entrys.PaiEntry;

import app.calendar.config.ChartConfig;

import java.util.List;

public class PaiAdapter extends BaseChartAdapter<PaiEntry, ExtendedChartAxis> {

    public PaiAdapter(Context context,
                      List<PaiEntry> entries,
                      RecyclerView recyclerView,
                      BarChartAttrs axis,
                      ChartConfig chartConfig) {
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
     * Changes the params the view already has and sets them back, so the view requests a layout at
     * the new size.
     */
    private void applyItemWidth(View view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        // Layout params are in pixels, so this height stays 1000 px whatever the parent's height,
        // unlike the other adapters, which match the parent.
        layoutParams.height = 1000;
        view.setLayoutParams(layoutParams);
    }

    private void bindEntry(ChartViewHolder holder, int position) {
        // The tag is replaced on every bind, so a recycled view always carries the entry for its
        // current position.
        PaiEntry entry = entries.get(position);
        holder.itemView.setTag(entry);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseChartAdapter.ChartViewHolder holder, int position) {
        // Inner width is the full width minus the left and right padding. It is 0 before the first
        // layout pass.
        int parentWidth = recyclerView.getWidth() - recyclerView.getPaddingRight() - recyclerView.getPaddingLeft();
        // Example: an inner width of 1000 px with visibleCount 6 gives 166.67, truncated to 166,
        // so six items cover 996 px.
        int itemWidth = (int) ((float) parentWidth / axis.visibleCount);
        applyItemWidth(holder.itemView, itemWidth);
        bindEntry(holder, position);
    }
}
