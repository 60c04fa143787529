/*
 * Sleep chart variant of the chart list; chartConfig is parsed from the layout attributes right
 * after the base RecyclerView setup, so it reflects the attributes at construction only.
 */
package com.xiaomi.viewlib.chart.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.calendar.config.ChartConfigParser;
import app.calendar.config.SleepChartConfig;

/**
 * Day sleep chart (one item per stage segment); its settings come from the layout attributes.
 */
public class SleepChartRecyclerView extends BaseChartRecyclerView {

    public SleepChartConfig chartConfig;

    public SleepChartRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        chartConfig = ChartConfigParser.parseSleepChart(context, attrs);
    }
}
