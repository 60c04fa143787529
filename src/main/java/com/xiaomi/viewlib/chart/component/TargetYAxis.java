/*
 * Declares nothing beyond YAxis, so its range, label count and formatter all come from the config
 * as in YAxis.
 */
package com.xiaomi.viewlib.chart.component;

import app.calendar.config.BarLayoutConfig;

/**
 * Y axis that also holds the daily target drawn as a line across the bars.
 */
public class TargetYAxis extends YAxis<BarLayoutConfig> {

    public TargetYAxis(BarLayoutConfig config, int visibleCount) {
        super(config, visibleCount);
    }
}
