/*
 * Paints a line chart over the RecyclerView's items from a WeekConfig. Grid lines, y axis line and
 * labels, x labels, x axis line and shapes come first, then lines and points from a
 * LineBarRenderer. Points are drawn after lines so they sit on top of them. The renderer gets a
 * PlainChartTheme style at construction, and this class has no setter to change it.
 */
package com.xiaomi.viewlib.chart.barchart.render;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.component.XAxis;
import com.xiaomi.viewlib.chart.component.YAxis;

import app.calendar.config.WeekConfig;
import lib.view.chart.bar.renderer.LineBarRenderer;
import support.library.chart.value.formatter.ChartDataProvider;
import lib.view.chart.bar.style.PlainChartTheme;

public class LineBarDecoration extends BaseChartDecoration<WeekConfig, YAxis> {

    private LineBarRenderer renderer;

    private ChartDataProvider style = new PlainChartTheme(0);

    public LineBarDecoration(YAxis component, XAxis config, WeekConfig data) {
        super(component, config, data);
        renderer = new LineBarRenderer(data, style);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        valueRenderer.drawGridLines(c, parent, component);
        valueRenderer.drawAxisLine(c, parent, component);
        valueRenderer.drawLabels(c, parent, component);
        labelRenderer.drawXLabels(c, parent, config);
        labelRenderer.drawXAxisLine(c, parent, config);
        shapeRenderer.drawShapes(c, parent);
        renderer.drawLines(c, parent, component);
        renderer.drawPoints(c, parent, component);
    }
}
