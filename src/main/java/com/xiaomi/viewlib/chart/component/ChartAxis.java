/*
 * Keeps the value range and label count that renderers use to place bars and grid lines, and
 * getLabelValue splits the range evenly into labelCount values. Subclasses may overwrite the range
 * after construction, and the setters change it at run time.
 */
package com.xiaomi.viewlib.chart.component;

import app.calendar.config.BarLayoutConfig;

/**
 * Value (y) axis of a bar chart: the range bar heights are scaled to and how many labels divide
 * it. The range starts from the config's y-axis maximum and minimum.
 */
public class ChartAxis extends BarChartAttrs {

    protected float axisMaximum;

    protected float axisMinimum;

    public int labelCount;

    public ChartAxis(BarLayoutConfig config, int visibleCount) {
        super(config, visibleCount);
        this.axisMaximum = config.yAxisMaximum;
        this.axisMinimum = config.yAxisMinimum;
        // A label size of 0 or less falls back to 5 labels.
        this.labelCount = config.yAxisLabelSize > 0 ? config.yAxisLabelSize : 5;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMaximum(float axisMaximum) {
        this.axisMaximum = axisMaximum;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }

    /**
     * Value of the i-th horizontal grid line, 0 being the minimum and labelCount - 1 the maximum.
     */
    public float getLabelValue(int i) {
        // With one label or none, the spacing below would divide by zero or by a negative count,
        // so the single label sits at the maximum.
        if (labelCount <= 1) {
            return axisMaximum;
        }
        // e.g. minimum 0, maximum 100 and 5 labels: i = 1 gives 0 + 100 * 1 / 4 = 25, and i = 4
        // gives 100.
        return axisMinimum + (axisMaximum - axisMinimum) * i / (labelCount - 1);
    }
}
