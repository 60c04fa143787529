/*
 * Draws a slim overlay: y axis labels, then bar connectors and bar labels from a
 * BarConnectorRenderer, with no grid, axis lines, x labels or shapes. Its style starts as a
 * ChartTheme, and setStyle stores a new one and passes it to the renderer as the value formatter.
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

public class BarSummaryDecoration extends BaseChartDecoration<ChartStyle, YAxis> {

    private BarConnectorRenderer renderer;

    private ChartDataProvider style = new ChartTheme(0);

    public BarSummaryDecoration(YAxis component, XAxis config, ChartStyle data) {
        super(component, config, data);
        renderer = new BarConnectorRenderer(this.data, (ChartTheme) style);
    }

    public void setStyle(ChartDataProvider style) {
        this.style = style;
        renderer.setValueFormatter(style);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        valueRenderer.drawLabels(c, parent, component);
        // Connectors go before bar labels so the labels are painted over them.
        renderer.drawConnectors(c, parent, component);
        renderer.drawBarLabels(c, parent, component);
    }
}
