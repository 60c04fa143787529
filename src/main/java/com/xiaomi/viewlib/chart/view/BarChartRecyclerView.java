/*
 * Bar chart variant of the chart list; the constructor runs the base RecyclerView setup first,
 * then parses the bar settings from the same attribute set into chartConfig.
 */
package com.xiaomi.viewlib.chart.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.calendar.config.ChartConfig;
import app.calendar.config.ChartConfigParser;

/**
 * Scrolling bar chart; its settings come from the layout attributes.
 */
public class BarChartRecyclerView extends BaseChartRecyclerView {

    public ChartConfig chartConfig;

    public BarChartRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        chartConfig = ChartConfigParser.parseBarChart(context, attrs);
    }
}
