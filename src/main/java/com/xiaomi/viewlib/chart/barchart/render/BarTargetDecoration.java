/*
 * Paints a bar chart with a target line over the RecyclerView's items, choosing its layers from
 * the config's simpleMode flag on each draw. In simple mode only the target line is drawn.
 * Otherwise the axis line and labels, x labels, x axis line, baseline and shapes come first, then
 * the bars, with the target line last so it lies over the bars. setStyle swaps the style given to
 * the TargetBarRenderer.
 */
package com.xiaomi.viewlib.chart.barchart.render;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.component.YAxis;
import com.xiaomi.viewlib.chart.component.XAxis;

import app.calendar.config.ChartConfig;
import lib.view.chart.bar.renderer.TargetBarRenderer;
import support.library.chart.value.formatter.ChartDataProvider;
import lib.view.chart.bar.style.ChartTheme;

public class BarTargetDecoration extends BaseChartDecoration<ChartConfig, YAxis> {

    private TargetBarRenderer renderer;

    private ChartDataProvider style = new ChartTheme(0);

    public BarTargetDecoration(YAxis component, XAxis config, ChartConfig data) {
        super(component, config, data);
        // Uses the constructor's data argument, the same object the base constructor stored in
        // this.data.
        renderer = new TargetBarRenderer(data, (ChartTheme) style);
    }

    public void setStyle(ChartDataProvider style) {
        this.style = style;
        renderer.setStyle(style);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Simple mode draws only the target line
        if (data.simpleMode) {
            renderer.drawTargetLine(c, parent, component);
        } else {
            valueRenderer.drawAxisLine(c, parent, component);
            valueRenderer.drawLabels(c, parent, component);
            labelRenderer.drawXLabels(c, parent, config);
            labelRenderer.drawXAxisLine(c, parent, config);
            labelRenderer.drawBaseline(c, parent);
            shapeRenderer.drawShapes(c, parent);
            renderer.drawBars(c, parent, component);
            renderer.drawTargetLine(c, parent, component);
        }
    }
}
