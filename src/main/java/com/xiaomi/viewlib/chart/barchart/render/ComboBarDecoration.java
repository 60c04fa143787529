/*
 * Paints a full bar chart over the RecyclerView's items with two styles, a PlainChartTheme as base
 * and a ChartTheme as highlight, both given to one BarRenderer. The axis layers, data labels,
 * baseline and shapes are painted first, then the bars and their values on top. setStyle replaces
 * only the highlight style; the base style stays fixed after construction.
 */
package com.xiaomi.viewlib.chart.barchart.render;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.component.XAxis;
import com.xiaomi.viewlib.chart.component.YAxis;

import app.calendar.config.ChartConfig;
import lib.view.chart.bar.renderer.BarRenderer;
import support.library.chart.value.formatter.ChartDataProvider;
import lib.view.chart.bar.style.ChartTheme;
import lib.view.chart.bar.style.PlainChartTheme;

public class ComboBarDecoration extends BaseChartDecoration<ChartConfig, YAxis> {

    private ChartDataProvider baseStyle = new PlainChartTheme(0);

    private ChartDataProvider highlightStyle = new ChartTheme(0);

    private BarRenderer barRenderer;

    public ComboBarDecoration(YAxis component, XAxis config, ChartConfig data) {
        super(component, config, data);
        // Field initializers have run by this point, so highlightStyle is still the ChartTheme and
        // the cast holds.
        barRenderer = new BarRenderer(this.data, baseStyle, (ChartTheme) highlightStyle);
    }

    public void setStyle(ChartDataProvider style) {
        highlightStyle = style;
        barRenderer.setHighlightStyle(style);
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
        shapeRenderer.drawShapes(c, parent);
        barRenderer.drawBars(c, parent, component);
        barRenderer.drawBarValues(c, parent, component);
    }
}
