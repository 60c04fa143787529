/*
 * Item decoration that paints a line chart over a RecyclerView of bars on every draw pass. The y
 * axis it holds (component) feeds both the value renderer (grid lines, axis line, labels) and the
 * line renderer. The x-axis config feeds the label renderer. setYAxis swaps the axis, so the next
 * draw uses the new range.
 */
package com.xiaomi.viewlib.chart.barchart.decoration;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.barchart.render.BaseChartDecoration;
import com.xiaomi.viewlib.chart.component.XAxis;
import com.xiaomi.viewlib.chart.component.YAxis;

import app.calendar.config.ChartStyle;
import app.chart.rate.RateLineRenderer;

/**
 * Draws a scrolling line chart over its bars: grid, axes and labels, then the line through the
 * entries' values.
 */
public class LineChartDecoration extends BaseChartDecoration<ChartStyle, YAxis> {

    private final RateLineRenderer<YAxis> lineRenderer;

    public LineChartDecoration(YAxis yAxis, XAxis xAxis, ChartStyle style) {
        super(yAxis, xAxis, style);
        lineRenderer = new RateLineRenderer<>(style);
    }

    public void setYAxis(YAxis yAxis) {
        setComponent(yAxis);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Grid, axes and labels go first so that the line, drawn last, sits above them.
        valueRenderer.drawGridLines(c, parent, component);
        valueRenderer.drawAxisLine(c, parent, component);
        valueRenderer.drawLabels(c, parent, component);
        labelRenderer.drawXLabels(c, parent, config);
        labelRenderer.drawXAxisLine(c, parent, config);
        lineRenderer.draw(c, parent, component);
    }
}
