/*
 * Binds EnergyEntry items into the shared bar item layout. Each bind resizes the item view to one
 * visibleCount-th of the RecyclerView's inner width at full parent height, then tags the view with
 * its entry. Because the width is recomputed on every bind, a change to the axis through setAxis
 * takes effect once notifyDataSetChanged rebinds the items.
 */
package com.xiaomi.viewlib.chart.barchart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.component.BarChartAttrs;
import com.xiaomi.viewlib.chart.component.ChartAxis;
import com.xiaomi.viewlib.chart.entrys.model.EnergyEntry;

import app.calendar.config.ChartConfig;

import java.util.List;

public class EnergyAdapter extends BaseChartAdapter<EnergyEntry, ChartAxis> {

    public EnergyAdapter(Context context,
                         List<EnergyEntry> entries,
                         RecyclerView recyclerView,
                         BarChartAttrs axis,
                         ChartConfig chartConfig) {
        // The base class keeps the config as chartConfig and the attributes as axis, and
        // onBindViewHolder reads axis.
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
     * Reuses the layout params created at inflation, so the view keeps its params type and only
     * its size changes. setLayoutParams then triggers a new layout.
     */
    private void applyItemWidth(View view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        // Fills the parent's height, so the vertical size is fixed by the RecyclerView rather than
        // by the entry.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
    }

    private void bindEntry(ChartViewHolder holder, int position) {
        // The position comes from RecyclerView and lies below getItemCount, so get does not go out
        // of range.
        EnergyEntry entry = entries.get(position);
        holder.itemView.setTag(entry);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseChartAdapter.ChartViewHolder holder, int position) {
        // Subtracts both horizontal paddings so that items share only the inner content width.
        int parentWidth = recyclerView.getWidth() - recyclerView.getPaddingRight() - recyclerView.getPaddingLeft();
        // Example: a 720 px view with no padding and visibleCount 5 gives exactly 144 px per item.
        // An uneven split truncates, and the leftover pixels stay empty at the end.
        int itemWidth = (int) ((float) parentWidth / axis.visibleCount);
        applyItemWidth(holder.itemView, itemWidth);
        bindEntry(holder, position);
    }
}
