/*
 * A YAxis with no members of its own, so its range and label count are those the config gives.
 */
package com.xiaomi.viewlib.chart.component;

import app.calendar.config.BarLayoutConfig;

/**
 * Y axis with labels only at the minimum and maximum.
 */
public class SimpleYAxis extends YAxis<BarLayoutConfig> {

    public SimpleYAxis(BarLayoutConfig config, int visibleCount) {
        super(config, visibleCount);
    }
}
