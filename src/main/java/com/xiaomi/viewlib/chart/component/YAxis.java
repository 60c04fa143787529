/*
 * Generic y axis whose maximum is scaled to the data. create builds an axis for a page, and
 * updateMaximum builds a replacement when the page's largest value rounds to a different maximum.
 * Both round through ChartUtils.roundUpMax, so the axes they build top out at round numbers.
 */
package com.xiaomi.viewlib.chart.component;

import com.xiaomi.viewlib.chart.util.ChartUtils;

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

    /**
     * Y axis for a page whose largest value is maxValue: the maximum rounded up to a round number,
     * or the config's maximum when the page is empty.
     */
    public static <C extends BarLayoutConfig> YAxis<C> create(C config, float maxValue) {
        YAxis<C> axis = new YAxis<>(config);
        // A page with no positive value keeps config.yAxisMaximum, because roundUpMax would give 0
        // for it.
        if (maxValue > 0) {
            axis.setAxisMaximum(ChartUtils.roundUpMax(maxValue));
        }
        return axis;
    }

    /**
     * The axis for a page whose largest value is maxValue, or null when axis already reaches the
     * rounded-up maximum.
     */
    public YAxis<T> updateMaximum(YAxis<T> axis, float maxValue) {
        float max = ChartUtils.roundUpMax(maxValue);
        // Null tells the caller to keep the current axis; e.g. with a current maximum of 9000, a
        // maxValue of 8342 also rounds to 9000.
        if (max <= 0 || max == axis.getAxisMaximum()) {
            return null;
        }
        // The new axis takes its minimum, label count and visible count from the config again;
        // only the maximum and the formatter come from here.
        YAxis<T> updated = new YAxis<>((T) axis.config);
        updated.setAxisMaximum(max);
        updated.setValueFormatter(axis.getValueFormatter());
        return updated;
    }
}
