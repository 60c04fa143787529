/*
 * Extends RateCubicLineChart with two ways to load a single data set. setChartData builds a
 * LineDataSet with fixed styling and installs it. setStyledChartData calls setChartData first and
 * then overrides colour and points from a ChartStyle. The second method reads the set back through
 * getData, so it relies on setChartData having installed exactly one set.
 */
package com.xiaomi.viewlib.chart.mpchart;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

import app.calendar.config.ChartStyle;

/**
 * Line chart of a sport record's detail curve: one filled line, no axes, legend or touch.
 */
public class CustomLineChart extends RateCubicLineChart {

    public ChartHelper chartHelper = new ChartHelper();

    public CustomLineChart(Context context) {
        super(context);
    }

    public CustomLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows entries as one line in lineColor, filled with the fillDrawable; highlightColor marks
     * the highlighted point.
     */
    public void setChartData(List<? extends Entry> entries, int lineColor, int fillDrawable, int highlightColor,
                             LineDataSet.Mode mode) {
        // The entries are copied into a new List<Entry> because LineDataSet takes that type, not a
        // list of a subtype; the caller's list is not the one stored.
        LineDataSet set = new LineDataSet(new ArrayList<Entry>(entries), "DataSet 1");
        set.setMode(mode);
        set.setColor(ContextCompat.getColor(getContext(), lineColor));
        set.setLineWidth(1.5f);
        set.setDrawCircles(false);
        set.setDrawValues(false);
        set.setHighlightEnabled(false);
        set.setDrawFilled(true);
        set.setFillDrawable(ContextCompat.getDrawable(getContext(), fillDrawable));
        // The fill formatter decides the level down to which the filled area under the line is
        // drawn.
        set.setFillFormatter(new ChartFillFormatter());
        set.setCircleColor(ContextCompat.getColor(getContext(), highlightColor));
        // setData replaces whatever data the chart held, and invalidate then redraws the chart
        // with it.
        setData(new LineData(set));
        invalidate();
    }

    /** As setChartData, with the line colour and width taken from style where it sets them. */
    public void setStyledChartData(List<? extends Entry> entries, int lineColor, int fillDrawable, int highlightColor,
                                   LineDataSet.Mode mode, ChartStyle style) {
        setChartData(entries, lineColor, fillDrawable, highlightColor, mode);
        // Index 0 is the set just made by setChartData, since it is the only set in the data.
        LineDataSet set = (LineDataSet) getData().getDataSetByIndex(0);
        // style.lineColor is a colour value, unlike the lineColor argument, which is a resource
        // id; 0 leaves the resource colour in place.
        if (style.lineColor != 0) {
            set.setColor(style.lineColor);
        }
        // Unlike colour and radius, drawPoints always applies, so it can turn the circles that
        // setChartData switched off back on.
        set.setDrawCircles(style.drawPoints);
        if (style.pointRadius > 0) {
            set.setCircleRadius(style.pointRadius);
        }
    }
}
