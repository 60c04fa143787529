/*
 * Binds StressEntry items for a chart whose axis type is YAxis. Each bind sizes the item view to
 * one visibleCount-th of the RecyclerView's inner width at full parent height, then stores the
 * entry as the view's tag. The sizing reads the RecyclerView's current width on every bind.
 */
package com.xiaomi.viewlib.chart.barchart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.component.BarChartAttrs;
import com.xiaomi.viewlib.chart.component.YAxis;
import com.xiaomi.viewlib.chart.entrys.StressEntry;

import app.calendar.config.ChartConfig;

import java.util.List;

public class StressAdapter extends BaseChartAdapter<StressEntry, YAxis> {

    public StressAdapter(Context context, List<StressEntry> entries, RecyclerView recyclerView, BarChartAttrs axis,ChartConfig
            chartConfig) {
        super(context, entries, recyclerView, axis,chartConfig);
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
     * The params are edited in place and set back, which makes the view request a layout at the
     * new size.
     */
    private void applyItemWidth(View view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        // Matches the parent's height, so the bars fill the RecyclerView vertically.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
    }

    private void bindEntry(ChartViewHolder holder, int position) {
        // The tag is refreshed on every bind, so it always holds the entry at this position.
        StressEntry entry = entries.get(position);
        holder.itemView.setTag(entry);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseChartAdapter.ChartViewHolder holder, int position) {
        // Excludes the left and right padding. The result is 0 before layout.
        int parentWidth = recyclerView.getWidth() - recyclerView.getPaddingRight() - recyclerView.getPaddingLeft();
        // Example: 1040 px with visibleCount 12 gives 86.67, truncated to 86, so twelve items fill
        // 1032 px.
        int itemWidth = (int) ((float) parentWidth / axis.visibleCount);
        applyItemWidth(holder.itemView, itemWidth);
        bindEntry(holder, position);
    }
}
