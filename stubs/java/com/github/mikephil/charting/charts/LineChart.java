// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// a view that keeps its LineData and axes and draws each data set as a line (straight, stepped or
// cubic), optionally filled down to the fill formatter's position; with no data it shows the
// no-data text. Touch, drag and zoom settings are kept but do nothing here.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends View implements LineDataProvider {

    protected LineData mData;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private String noDataText = "No chart data available.";
    private float minOffset = 15f;
    private final RectF extraOffsets = new RectF();
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoom;
    private boolean drawMarkers = true;
    private boolean drawBorders;
    private boolean drawGridBackground;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        linePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.rgb(247, 189, 51));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12f * getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    public void setData(LineData data) {
        mData = data;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return mData;
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    /** Recomputes the axis ranges from the data. */
    public void notifyDataSetChanged() {
        if (mData == null || mData.getEntryCount() == 0) {
            return;
        }
        mData.notifyDataChanged();
        xAxis.calculate(mData.getXMin(), mData.getXMax());
        axisLeft.calculate(mData.getYMin(), mData.getYMax());
        axisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    @Override
    public float getYChartMin() {
        return Math.min(axisLeft.getAxisMinimum(), axisRight.getAxisMinimum());
    }

    @Override
    public float getYChartMax() {
        return Math.max(axisLeft.getAxisMaximum(), axisRight.getAxisMaximum());
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setMinOffset(float offset) {
        minOffset = offset;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets.set(left, top, right, bottom);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /**
     * This flag, like the border and grid-background flags below, is kept but never read by
     * onDraw; MPAndroidChart draws highlight markers, the content border and the grid background
     * from them.
     */
    public void setDrawMarkers(boolean enabled) {
        drawMarkers = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            if (noDataText != null) {
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // The content area reserves no room for axis labels, legend or description, and none of
        // these are drawn here, while MPAndroidChart measures them into its offsets and draws
        // them.
        content.set(getPaddingLeft() + (minOffset + extraOffsets.left) * density,
                getPaddingTop() + (minOffset + extraOffsets.top) * density,
                getWidth() - getPaddingRight() - (minOffset + extraOffsets.right) * density,
                getHeight() - getPaddingBottom() - (minOffset + extraOffsets.bottom) * density);
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0 && set instanceof LineDataSet) {
                drawDataSet(canvas, (LineDataSet) set);
            }
        }
    }

    private float toX(float x) {
        float range = xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
        return content.left + (range == 0f ? 0f : (x - xAxis.getAxisMinimum()) / range * content.width());
    }

    private float toY(float y, YAxis axis) {
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        float ratio = range == 0f ? 0f : (y - axis.getAxisMinimum()) / range;
        return axis.isInverted() ? content.top + ratio * content.height() : content.bottom - ratio * content.height();
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        // Every data set is scaled against the left axis whatever its axis dependency, whereas
        // MPAndroidChart uses the axis the set depends on.
        YAxis axis = axisLeft;
        List<Entry> values = set.getValues();
        Path path = new Path();
        Entry first = values.get(0);
        path.moveTo(toX(first.getX()), toY(first.getY(), axis));
        for (int i = 1; i < values.size(); i++) {
            Entry prev = values.get(i - 1);
            Entry cur = values.get(i);
            float px = toX(prev.getX());
            float py = toY(prev.getY(), axis);
            float cx = toX(cur.getX());
            float cy = toY(cur.getY(), axis);
            switch (set.getMode()) {
                case STEPPED:
                    path.lineTo(cx, py);
                    path.lineTo(cx, cy);
                    break;
                case CUBIC_BEZIER:
                case HORIZONTAL_BEZIER:
                    // The cubic control points here come only from the two ends of the segment,
                    // with flat tangents; MPAndroidChart derives them from the neighbouring
                    // entries scaled by the intensity.
                    float dx = (cx - px) * (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER ? 0.5f : set.getCubicIntensity());
                    path.cubicTo(px + dx, py, cx - dx, cy, cx, cy);
                    break;
                default:
                    path.lineTo(cx, cy);
            }
        }
        if (set.isDrawFilledEnabled()) {
            float fillY = toY(set.getFillFormatter().getFillLinePosition(set, this), axis);
            Path fill = new Path(path);
            fill.lineTo(toX(values.get(values.size() - 1).getX()), fillY);
            fill.lineTo(toX(first.getX()), fillY);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                fillPaint.setColor(set.getFillColor());
                fillPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, fillPaint);
            }
        }
        linePaint.setColor(set.getColor());
        linePaint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
        canvas.drawPath(path, linePaint);
        if (set.isDrawCirclesEnabled()) {
            fillPaint.setColor(set.getCircleColor());
            fillPaint.setAlpha(255);
            for (Entry e : values) {
                canvas.drawCircle(toX(e.getX()), toY(e.getY(), axis), set.getCircleRadius(), fillPaint);
            }
        }
    }
}
