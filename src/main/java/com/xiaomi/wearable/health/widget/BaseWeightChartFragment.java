/*
 * Chart fragment base that routes loadData to the subclass's onRefresh. It keeps the last visible
 * range reported through onRangeChanged.
 */
package com.xiaomi.wearable.health.widget;

import com.xiaomi.viewlib.chart.entrys.RateEntry;
import com.xiaomi.viewlib.chart.entrys.VisibleEntries;

import modules.lib.chart.core.listener.ChartItemListener;

/**
 * Base of the weight chart pages: keeps the chart's item listener and the range on screen;
 * loading the data redraws the chart.
 */
public abstract class BaseWeightChartFragment extends ChartFragment {

    /**
     * Protected for subclasses; nothing here assigns it.
     */
    protected ChartItemListener<RateEntry> chartItemListener;
    protected VisibleEntries visibleRange;

    /** The entries on screen changed (after a scroll or a new page). */
    protected void onRangeChanged(VisibleEntries range) {
        // This only stores the range and does not redraw. An override that skips super leaves
        // visibleRange stale.
        visibleRange = range;
    }

    public abstract void onRefresh();

    @Override
    public void loadData() {
        onRefresh();
    }
}
