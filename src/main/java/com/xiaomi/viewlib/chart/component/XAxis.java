/*
 * Copies the x-axis text colour, size and label padding out of the config once, at construction.
 * Later changes to those config fields therefore do not reach an existing axis.
 */
package com.xiaomi.viewlib.chart.component;

import app.calendar.config.BarLayoutConfig;
import support.library.chart.value.formatter.ChartDataProvider;

/**
 * X axis of a scrolling chart: the labels under the bars, their colour and size from the config,
 * and the formatter that gives each entry its label.
 */
public class XAxis extends BarChartAttrs {

    public int textColor;

    public float textSize;

    public float labelPadding;

    public XAxis(BarLayoutConfig config, int visibleCount) {
        super(config, visibleCount);
        this.textColor = config.xAxisTxtColor;
        this.textSize = config.xAxisTxtSize;
        this.labelPadding = config.xAxisLabelTxtPadding;
    }

    public XAxis(BarLayoutConfig config, int visibleCount, ChartDataProvider valueFormatter) {
        // Chains to the first constructor so the copied text settings are the same, then sets the
        // formatter.
        this(config, visibleCount);
        this.valueFormatter = valueFormatter;
    }
}
