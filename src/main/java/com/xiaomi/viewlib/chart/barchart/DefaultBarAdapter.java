/*
 * Binds RecyclerBarEntry items for a chart whose axis type is YAxis. On each bind, the item view
 * is given an equal share of the RecyclerView's width inside its left and right padding, with full
 * parent height. The entry is then stored as the view's tag. Sizing runs on every bind rather than
 * once at creation, so the next bind picks up a change to the RecyclerView's width, padding or
 * visible count.
 */
package com.xiaomi.viewlib.chart.barchart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.component.BarChartAttrs;
import com.xiaomi.viewlib.chart.component.YAxis;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

import app.calendar.config.ChartConfig;

import java.util.List;

public class DefaultBarAdapter extends BaseChartAdapter<RecyclerBarEntry, YAxis> {

    public DefaultBarAdapter(Context context,
                             List<RecyclerBarEntry> entries,
                             RecyclerView recyclerView,
                             BarChartAttrs axis,
                             ChartConfig chartConfig) {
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
     * Edits the view's existing layout params in place and sets them back. Calling setLayoutParams
     * is what makes the view request a new layout with the changed size.
     */
    private void applyItemWidth(View view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        // Height fills the parent, so only the width depends on visibleCount.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
    }

    private void bindEntry(ChartViewHolder holder, int position) {
        // Tagging the view with its entry lets code that holds only the view read the entry back
        // with getTag().
        RecyclerBarEntry entry = entries.get(position);
        holder.itemView.setTag(entry);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseChartAdapter.ChartViewHolder holder, int position) {
        // getWidth() is 0 until the RecyclerView has been laid out.
        int parentWidth = recyclerView.getWidth() - recyclerView.getPaddingRight() - recyclerView.getPaddingLeft();
        // Uses float division, then truncates. A 1080 px view with 20 px padding on each side
        // leaves 1040 px. With visibleCount 7 that gives 148.57, cast to 148, so seven items fill
        // 1036 px and 4 px stay empty.
        int itemWidth = (int) ((float) parentWidth / axis.visibleCount);
        applyItemWidth(holder.itemView, itemWidth);
        bindEntry(holder, position);
    }
}
