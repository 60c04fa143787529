/*
 * A YAxis with no members of its own; its range and label count come from the config as in any
 * YAxis.
 */
package com.xiaomi.viewlib.chart.component;

import app.calendar.config.BarLayoutConfig;

/**
 * Y axis for range bars (minimum to maximum of a period), such as heart rate.
 */
public class RangeYAxis extends YAxis<BarLayoutConfig> {

    public RangeYAxis(BarLayoutConfig config, int visibleCount) {
        super(config, visibleCount);
    }
}
