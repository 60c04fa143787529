/*
 * Holds the state shared by the decorations that extend it: the y axis, the x axis, the layout
 * config, and three renderers that the constructor builds from that config. Subclasses override
 * onDrawOver and call these renderers in their own order.
 */
package com.xiaomi.viewlib.chart.barchart.render;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.component.ChartAxis;
import com.xiaomi.viewlib.chart.component.XAxis;

import app.calendar.config.BarLayoutConfig;
import lib.view.chart.bar.renderer.LabelRenderer;
import lib.view.chart.bar.renderer.ShapeRenderer;
import lib.view.chart.bar.renderer.ValueRenderer;

public class BaseChartDecoration<T extends BarLayoutConfig, Y extends ChartAxis> extends RecyclerView.ItemDecoration {

    protected Y component;

    protected XAxis config;

    protected T data;

    protected ValueRenderer valueRenderer;

    protected LabelRenderer labelRenderer;

    protected ShapeRenderer shapeRenderer;

    public BaseChartDecoration(Y component, XAxis config, T data) {
        this.component = component;
        this.config = config;
        this.data = data;

        this.valueRenderer = new ValueRenderer(this.data);
        this.labelRenderer = new LabelRenderer(this.data);
        this.shapeRenderer = new ShapeRenderer(data);
    }

    /**
     * Replaces the y axis used by later draws. The renderers are not rebuilt, because they were
     * made from the config alone.
     */
    public void setComponent(Y component) {
        this.component = component;
    }
}
