/*
 * Draws a bar chart over the RecyclerView's items: the axis from valueRenderer, then the x axis
 * line, x labels and baseline from labelRenderer, bars from a SimpleBarRenderer, and area shapes
 * last. Each call paints over the ones before it, so the bars cover the axis layers and the area
 * shapes cover the bars.
 */
package com.xiaomi.viewlib.chart.barchart.render;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.component.YAxis;
import com.xiaomi.viewlib.chart.component.XAxis;

import app.calendar.config.ChartConfig;
import lib.view.chart.bar.renderer.SimpleBarRenderer;

public class BarAxisDecoration extends BaseChartDecoration<ChartConfig, YAxis> {

    private SimpleBarRenderer renderer;

    public BarAxisDecoration(YAxis component, XAxis config, ChartConfig data) {
        super(component, config, data);
        renderer = new SimpleBarRenderer(this.data);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        valueRenderer.drawAxis(c, parent, component, false);
        labelRenderer.drawXAxisLine(c, parent, config);
        labelRenderer.drawXLabels(c, parent, config);
        labelRenderer.drawBaseline(c, parent);
        renderer.drawBars(c, parent, component);
        shapeRenderer.drawAreaShapes(c, parent);
    }
}
