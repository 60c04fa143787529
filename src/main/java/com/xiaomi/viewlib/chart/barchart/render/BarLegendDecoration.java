/*
 * Paints the axis layers (grid lines, y axis line and labels, x labels, x axis line, baseline and
 * shapes), then a RateLineRenderer draws over them using the y axis. The line renderer is built
 * from the same config object that the base class's renderers share, and this class offers no way
 * to change its style.
 */
package com.xiaomi.viewlib.chart.barchart.render;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.component.YAxis;
import com.xiaomi.viewlib.chart.component.XAxis;

import app.calendar.config.ChartStyle;
import app.chart.rate.RateLineRenderer;

public class BarLegendDecoration extends BaseChartDecoration<ChartStyle, YAxis> {

    private RateLineRenderer renderer;

    public BarLegendDecoration(YAxis component, XAxis config, ChartStyle data) {
        super(component, config, data);
        renderer = new RateLineRenderer(this.data);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        valueRenderer.drawGridLines(c, parent, component);
        valueRenderer.drawAxisLine(c, parent, component);
        valueRenderer.drawLabels(c, parent, component);
        labelRenderer.drawXLabels(c, parent, config);
        labelRenderer.drawXAxisLine(c, parent, config);
        labelRenderer.drawBaseline(c, parent);
        shapeRenderer.drawShapes(c, parent);
        renderer.draw(c, parent, component);
    }
}
