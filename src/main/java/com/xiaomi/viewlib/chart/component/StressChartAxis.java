/*
 * Fixes the range to 0..100 after ChartAxis has read the config, so the config's y-axis maximum
 * and minimum never apply here.
 */
package com.xiaomi.viewlib.chart.component;

import app.calendar.config.BarLayoutConfig;

/**
 * Chart axis of the stress chart: stress values run from 0 to 100.
 */
public class StressChartAxis extends ChartAxis {

    public StressChartAxis(BarLayoutConfig config, int visibleCount) {
        super(config, visibleCount);
        this.axisMinimum = 0;
        this.axisMaximum = 100;
    }
}
