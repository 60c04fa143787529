/*
 * A line chart for heart-rate entries, drawn as a filled cubic Bézier curve with no axes, legend,
 * description or touch input. Inflating from a layout calls onFinishInflate, which refreshes the
 * stored context and then runs initChart, which in turn runs initAxes. The constructors only store
 * the context, so a chart built in code never runs that setup. setRateData either reuses the first
 * data set already on the chart or builds a new RateLineDataSet, and both paths end with
 * invalidate.
 */
package com.xiaomi.viewlib.chart.mpchart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.xiaomi.viewlib.chart.entrys.RateEntry;

import java.util.ArrayList;
import java.util.List;

import com.xiaomi.wearable2.R;

/**
 * 心率检测，贝塞尔曲线
 */
public class RateCubicLineChart extends LineChart {

    private static final String TAG = "RateCubicLineChart";

    public RateCubicLineChart(Context context) {
        super(context);
        this.context = context;
    }

    public RateCubicLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RateCubicLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Assigned in every constructor and again in onFinishInflate. It is read to format the
     * empty-data text and to resolve color resources.
     */
    private Context context;

    private void initChart() {
        setMinOffset(0);
        setExtraOffsets(0, 0, 0, 0);
        setDrawGridBackground(false);
        getDescription().setEnabled(false);
        // Touch is off, so the drag, scale and pinch settings below have no effect until touch is
        // enabled again.
        setTouchEnabled(false);
        setDrawBorders(false);
        setDragEnabled(true);
        setScaleEnabled(true);
        setScaleYEnabled(false);
        setPinchZoom(true);
        setDrawMarkers(false);
        setNoDataText(context.getString(R.string.common_data_empty));
        getLegend().setEnabled(false);
        initAxes();
    }

    private void initAxes() {
        //x轴
        XAxis xAxis = getXAxis();
        // All three axes start at 0 and are disabled, so only the line and its fill are drawn.
        xAxis.setAxisMinimum(0);
        xAxis.setDrawAxisLine(false);
        xAxis.setEnabled(false);
        //右侧y轴
        YAxis axisRight = getAxisRight();
        axisRight.setAxisMinimum(0);
        axisRight.setSpaceBottom(0);
        axisRight.setEnabled(false);
        //左侧y轴
        YAxis axisLeft = getAxisLeft();
        axisLeft.setAxisMinimum(0);
        axisLeft.setEnabled(false);
    }

    /**
     * 设置渐变色，允许子类扩展
     */
    protected void setFillColorForSet(LineDataSet set, int fillGradientColor) {
        // fillGradientColor is a color resource id resolved through ContextCompat, not a color
        // value; subclasses can override this to fill differently.
        set.setFillColor(androidx.core.content.ContextCompat.getColor(context, fillGradientColor));
    }

    /**
     * set real data
     */
    public void setRateData(List<RateEntry> dataSet, int lineColor, int fillGradientColor) {
        LineData lineData = getData();
        if (lineData != null && lineData.getDataSetCount() > 0) {
            // The cast requires data set 0 to be a RateLineDataSet, as the else branch creates.
            // This path swaps values and colors but keeps every other style setting from the first
            // call.
            com.xiaomi.viewlib.chart.mpchart.dataset.RateLineDataSet lineDataSet = (com.xiaomi.viewlib.chart.mpchart.dataset.RateLineDataSet) lineData.getDataSetByIndex(0);
            lineDataSet.setValues(dataSet);
            // Notifies the set, then the LineData, then the chart, so min and max are recomputed
            // at each level and the new values scale correctly.
            lineDataSet.notifyDataSetChanged();
            lineDataSet.setColor(androidx.core.content.ContextCompat.getColor(context, lineColor));
            setFillColorForSet(lineDataSet, fillGradientColor);
            lineDataSet.setFillAlpha(255);
            lineData.notifyDataChanged();
            notifyDataSetChanged();
        } else {
            // On the first call it builds a single set with cubic intensity 0.2, a line width of
            // 0.1, no circles, values or highlights, and a fill at full alpha 255.
            com.xiaomi.viewlib.chart.mpchart.dataset.RateLineDataSet lineDataSet = new com.xiaomi.viewlib.chart.mpchart.dataset.RateLineDataSet(dataSet, "DataSet 1");
            lineDataSet.setCubicIntensity(0.2f);
            lineDataSet.setDrawIcons(false);
            lineDataSet.setColor(androidx.core.content.ContextCompat.getColor(context, lineColor));
            setFillColorForSet(lineDataSet, fillGradientColor);
            lineDataSet.setFillAlpha(255);
            lineDataSet.setDrawHorizontalHighlightIndicator(false);
            lineDataSet.setLineWidth(0.1f);
            lineDataSet.setValueTextSize(4f);
            lineDataSet.setCircleColor(Color.GREEN);
            lineDataSet.setCircleRadius(1f);
            lineDataSet.setDrawCircles(false);
            lineDataSet.setDrawValues(false);
            lineDataSet.disableDashedLine();
            lineDataSet.disableDashedHighlightLine();
            lineDataSet.setHighlightEnabled(false);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            lineDataSet.setDrawFilled(true);
            dataSets.add(lineDataSet);
            // CUBIC_BEZIER makes the renderer curve the line using the 0.2 intensity set above.
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            setData(new LineData(dataSets));
        }
        invalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        context = getContext();
        initChart();
    }

}
