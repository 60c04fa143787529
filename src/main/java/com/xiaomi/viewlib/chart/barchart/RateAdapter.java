/*
 * Binds RateEntry items, with the chart axis type left open as a type parameter for the caller to
 * choose. Each bind gives the item view one visibleCount-th of the RecyclerView's width between
 * its left and right padding and the full parent height. It then tags the view with its entry. The
 * config is taken as BarLayoutConfig and passed unchanged to the base class.
 */
package com.xiaomi.viewlib.chart.barchart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.component.BarChartAttrs;
import com.xiaomi.viewlib.chart.component.ChartAxis;
import com.xiaomi.viewlib.chart.entrys.RateEntry;

import app.calendar.config.BarLayoutConfig;

import java.util.List;

/**
 * T is the type accepted by setChart. Binding here never reads the chart, so any ChartAxis subtype
 * works.
 */
public class RateAdapter<T extends ChartAxis> extends BaseChartAdapter<RateEntry, T> {

    public RateAdapter(Context context,
                       List<RateEntry> entries,
                       RecyclerView recyclerView,
                       BarChartAttrs axis,
                       BarLayoutConfig chartConfig) {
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
     * setLayoutParams is needed after the edit so the view asks for a new layout at this width.
     */
    private void applyItemWidth(View view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        // Matches the parent's height, so only the width changes between binds.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
    }

    private void bindEntry(ChartViewHolder holder, int position) {
        // Each recycled view has its tag overwritten, so the tag always matches the bound
        // position.
        RateEntry entry = entries.get(position);
        holder.itemView.setTag(entry);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseChartAdapter.ChartViewHolder holder, int position) {
        // Width inside the left and right padding. It is 0 before layout.
        int parentWidth = recyclerView.getWidth() - recyclerView.getPaddingRight() - recyclerView.getPaddingLeft();
        // Example: 1040 px inner width with visibleCount 24 gives 43.33, cast to 43, so 24 items
        // fill 1032 px and 8 px remain.
        int itemWidth = (int) ((float) parentWidth / axis.visibleCount);
        applyItemWidth(holder.itemView, itemWidth);
        bindEntry(holder, position);
    }
}
