/*
 * Line chart variant of the chart list; after the base RecyclerView setup, the constructor parses
 * the line style from the layout attributes into chartStyle, read once at construction.
 */
package com.xiaomi.viewlib.chart.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.calendar.config.ChartConfigParser;
import app.calendar.config.ChartStyle;

/**
 * Scrolling line chart; its settings come from the layout attributes.
 */
public class LineChartRecyclerView extends BaseChartRecyclerView {

    public ChartStyle chartStyle;

    public LineChartRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        chartStyle = ChartConfigParser.parseLineChart(context, attrs);
    }
}
