/*
 * Draws only the data labels and bar values over the RecyclerView's items, with no axes, grid or
 * shapes, using a BarRenderer built from the shared config. The labels go first, so the values
 * paint over them.
 */
package com.xiaomi.viewlib.chart.barchart.render;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.component.XAxis;
import com.xiaomi.viewlib.chart.component.YAxis;

import app.calendar.config.ChartConfig;
import lib.view.chart.bar.renderer.BarRenderer;

public class BarValueDecoration extends BaseChartDecoration<ChartConfig, YAxis> {

    private BarRenderer renderer;

    public BarValueDecoration(YAxis component, XAxis config, ChartConfig data) {
        super(component, config, data);
        renderer = new BarRenderer(this.data);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        labelRenderer.drawDataLabels(c, parent, data);
        renderer.drawBarValues(c, parent, component);
    }
}
