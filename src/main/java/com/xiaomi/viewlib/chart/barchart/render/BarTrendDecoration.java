/*
 * Paints a rate chart on a RangeYAxis over the RecyclerView's items, with two layer orders picked
 * by the config's simpleMode flag on each draw. Simple mode starts with shapes, so the range bars
 * drawn last cover them; it adds data labels but no axis lines or baseline. Full mode draws the
 * axis layers, rate bars and markers, then shapes last, so there the shapes lie over the bars.
 * setStyle passes a new style to the renderer as its data provider.
 */
package com.xiaomi.viewlib.chart.barchart.render;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.component.RangeYAxis;
import com.xiaomi.viewlib.chart.component.XAxis;
import com.xiaomi.viewlib.chart.component.YAxis;

import app.calendar.config.ChartConfig;
import app.chart.rate.RateBarRenderer;
import support.library.chart.value.formatter.ChartDataProvider;
import lib.view.chart.bar.style.ChartTheme;

public class BarTrendDecoration extends BaseChartDecoration<ChartConfig, RangeYAxis> {

    private RateBarRenderer renderer;

    private ChartDataProvider style = new ChartTheme(0);

    public BarTrendDecoration(RangeYAxis component, XAxis config, ChartConfig data) {
        super(component, config, data);
        renderer = new RateBarRenderer(data, (ChartTheme) style);
    }

    public void setStyle(ChartDataProvider style) {
        this.style = style;
        renderer.setDataProvider(style);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Simple mode draws range bars with a reduced set of axis layers
        if (data.simpleMode) {
            shapeRenderer.drawShapes(c, parent);
            valueRenderer.drawLabels(c, parent, component);
            labelRenderer.drawXLabels(c, parent, config);
            labelRenderer.drawDataLabels(c, parent, data);
            renderer.drawRangeBars(c, parent, component);
        } else {
            valueRenderer.drawAxisLine(c, parent, component);
            valueRenderer.drawLabels(c, parent, component);
            labelRenderer.drawXLabels(c, parent, config);
            labelRenderer.drawXAxisLine(c, parent, config);
            labelRenderer.drawBaseline(c, parent);
            // The axis is passed as a YAxis here, while drawMarkers below gets it as a RangeYAxis.
            renderer.drawRateBars(c, parent, (YAxis) component);
            renderer.drawMarkers(c, parent, component);
            shapeRenderer.drawShapes(c, parent);
        }
    }
}
