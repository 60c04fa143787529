package com.xiaomi.viewlib.chart.component;

import app.calendar.config.BarLayoutConfig;

/**
 * Y axis of the bar and line charts, sized from the config.
 */
public class YAxis<T extends BarLayoutConfig> extends ChartAxis {

    public YAxis(T config) {
        this(config, config.displayNumbers);
    }

    public YAxis(T config, int visibleCount) {
        super(config, visibleCount);
    }
}
