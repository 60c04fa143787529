/*
 * Paints a sleep bar chart over the RecyclerView's items. The axis layers and data labels come
 * first, then shapes from a ShapeRenderer of its own, then the sleep bars and their labels. It
 * keeps this local ShapeRenderer, built from the config, instead of calling the inherited one.
 * setStyle hands a new style to the bar renderer as its data provider.
 */
package com.xiaomi.viewlib.chart.barchart.render;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.component.XAxis;
import com.xiaomi.viewlib.chart.component.YAxis;

import app.calendar.config.ChartConfig;
import lib.view.chart.bar.renderer.ShapeRenderer;
import app.chart.rate.SleepBarRenderer;
import support.library.chart.value.formatter.ChartDataProvider;
import lib.view.chart.bar.style.ChartTheme;

public class BarMarkerDecoration extends BaseChartDecoration<ChartConfig, YAxis> {

    private SleepBarRenderer renderer;

    private ShapeRenderer localShapeRenderer;

    private ChartDataProvider style = new ChartTheme(0);

    public BarMarkerDecoration(YAxis component, XAxis config, ChartConfig data) {
        super(component, config, data);
        renderer = new SleepBarRenderer(this.data, (ChartTheme) style);
        // Built from this.data, the same config the inherited shapeRenderer uses; onDrawOver calls
        // only this one and never the inherited renderer.
        localShapeRenderer = new ShapeRenderer<>(this.data);
    }

    public void setStyle(ChartDataProvider style) {
        this.style = style;
        renderer.setDataProvider(style);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        valueRenderer.drawGridLines(c, parent, component);
        valueRenderer.drawAxisLine(c, parent, component);
        valueRenderer.drawLabels(c, parent, component);
        labelRenderer.drawXLabels(c, parent, config);
        labelRenderer.drawXAxisLine(c, parent, config);
        labelRenderer.drawDataLabels(c, parent, data);
        labelRenderer.drawBaseline(c, parent);
        localShapeRenderer.drawShapes(c, parent);
        renderer.drawSleepBars(c, parent, component);
        renderer.drawBarLabels(c, parent, component);
    }
}
