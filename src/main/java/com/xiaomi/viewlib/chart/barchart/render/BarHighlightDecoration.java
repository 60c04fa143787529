/*
 * Paints an axis-backed bar chart over the RecyclerView's items. Grid lines, y axis line and
 * labels, x labels, x axis line, baseline and shapes are drawn first. A BarConnectorRenderer then
 * draws connectors and bar labels last, so they sit on top. The style starts as a ChartTheme, and
 * setStyle passes a new one to the renderer as its value formatter.
 */
package com.xiaomi.viewlib.chart.barchart.render;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.component.XAxis;
import com.xiaomi.viewlib.chart.component.YAxis;

import app.calendar.config.ChartStyle;
import app.chart.rate.BarConnectorRenderer;
import support.library.chart.value.formatter.ChartDataProvider;
import lib.view.chart.bar.style.ChartTheme;

public class BarHighlightDecoration extends BaseChartDecoration<ChartStyle, YAxis> {

    private BarConnectorRenderer renderer;

    private ChartDataProvider style = new ChartTheme(0);

    public BarHighlightDecoration(YAxis component, XAxis config, ChartStyle data) {
        super(component, config, data);
        // The field initializer has set style before this line runs, so the cast to ChartTheme
        // holds here; a style given later through setStyle needs no cast.
        renderer = new BarConnectorRenderer(this.data, (ChartTheme) style);
    }

    public void setStyle(ChartDataProvider style) {
        this.style = style;
        renderer.setValueFormatter(style);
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
        renderer.drawConnectors(c, parent, component);
        renderer.drawBarLabels(c, parent, component);
    }
}
