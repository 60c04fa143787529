/*
 * Holds one page of chart entries together with an average and a maximum that whoever fills it
 * sets; copyFrom takes over another page.
 */
package com.xiaomi.viewlib.chart.entrys;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries a chart page shows, with their average and maximum value.
 */
public class ChartData<T extends RecyclerBarEntry> {

    public List<T> entries = new ArrayList<>();

    public float average;

    public float maxValue;

    public ChartData() {
    }

    public ChartData(float average, List<T> entries) {
        this.average = average;
        this.entries = entries;
    }

    public void copyFrom(ChartData<T> data) {
        // A new list, so later adds or removes on data.entries do not show here; the entry objects
        // themselves are shared.
        this.entries = new ArrayList<>(data.entries);
        this.average = data.average;
        this.maxValue = data.maxValue;
    }
}
