/*
 * A ChartData built from a maximum and an entry list; its average stays 0 because this constructor
 * never sets it.
 */
package com.xiaomi.viewlib.chart.entrys;

import java.util.List;

/**
 * The entries of the bars now in view and the largest of their values, from which the y axis of
 * the page is scaled.
 */
public class VisibleEntries<T extends RecyclerBarEntry> extends ChartData<T> {

    public VisibleEntries(float maxValue, List<T> entries) {
        this.maxValue = maxValue;
        this.entries = entries;
    }
}
