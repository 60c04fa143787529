/*
 * Adds nothing to ChartAxis, so its range and label count come straight from the config.
 */
package com.xiaomi.viewlib.chart.component;

import app.calendar.config.BarLayoutConfig;

/**
 * Chart axis used by the default and PAI bar adapters.
 */
public class ExtendedChartAxis extends ChartAxis {

    public ExtendedChartAxis(BarLayoutConfig config, int visibleCount) {
        super(config, visibleCount);
    }
}
