/*
 * Base of XAxis and ChartAxis: the settings an axis takes from a layout config, plus the visible
 * bar count and an optional value formatter.
 */
package com.xiaomi.viewlib.chart.component;

import app.calendar.config.BarLayoutConfig;
import support.library.chart.value.formatter.ChartDataProvider;

/**
 * What every chart axis shares: the layout config it reads, how many bars fit the visible width,
 * and the formatter that turns entries and values into label text.
 */
public class BarChartAttrs {

    public BarLayoutConfig config;

    public int visibleCount;

    /**
     * Null until setValueFormatter, or the XAxis constructor that takes a formatter, sets it.
     */
    protected ChartDataProvider valueFormatter;

    public BarChartAttrs(BarLayoutConfig config, int visibleCount) {
        this.config = config;
        // A visibleCount of 0 or below falls back to config.displayNumbers; e.g. 0 with
        // displayNumbers 7 gives 7.
        this.visibleCount = visibleCount > 0 ? visibleCount : config.displayNumbers;
    }

    public void setValueFormatter(ChartDataProvider valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public ChartDataProvider getValueFormatter() {
        return valueFormatter;
    }
}
