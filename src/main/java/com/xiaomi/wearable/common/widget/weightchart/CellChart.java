/*
 * Draws one cell of a weight line chart: a point at the horizontal centre whose height maps the
 * current value between minValue (bottom) and maxValue (top), joined by lines to both side edges,
 * with the area under each line filled. Each edge point sits at the midpoint toward the
 * neighbouring start or end value, so adjacent cells given each other's values meet at the same
 * height. Values come from XML attributes or setValues, the scale from setRange, and onSizeChanged
 * must run before drawing so the view size is known.
 */
package com.xiaomi.wearable.common.widget.weightchart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import io.reactivex.annotations.Nullable;
import res.widget.common.R;

/**
 * 体重Cell
 */
public class CellChart extends View {
    private float minValue = 10;
    private float maxValue = 200;
    private float startValue;
    private float currentValue;
    private float endValue;
    private int centerX;
    private int centerY;
    private int viewHeight;
    private int viewWidth;
    private Paint linePaint;
    private Paint circlePaint;
    private Paint innerCirclePaint;
    private boolean selected;
    private float circleRadius = 42;
    private Paint fillPaint;
    private Paint axisPaint;
    private Path path;
    private float defaultRadius = 0;

    public CellChart(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CellChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CellChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Creates every paint before checking attrs, so a cell built in code still draws with green
     * lines and default sizes; attributes are then read by styleable index, each falling back to
     * the current field value or a fixed default.
     */
    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        linePaint = new Paint();
        linePaint.setColor(Color.GREEN);
        linePaint.setAntiAlias(true);

        circlePaint = new Paint();
        circlePaint.setColor(Color.GREEN);
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(10);

        innerCirclePaint = new Paint();
        innerCirclePaint.setColor(Color.WHITE);
        innerCirclePaint.setStyle(Paint.Style.FILL);
        innerCirclePaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setStyle(Paint.Style.STROKE);
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CellChart);
        startValue = typedArray.getFloat(6, startValue);
        currentValue = typedArray.getFloat(1, currentValue);
        endValue = typedArray.getFloat(9, endValue);
        maxValue = typedArray.getFloat(7, maxValue);
        minValue = typedArray.getFloat(8, minValue);
        // getDimensionPixelOffset truncates to whole pixels, and the fallback is the current 42
        // cast to int.
        circleRadius = typedArray.getDimensionPixelOffset(3, (int) circleRadius);
        int strokeWidth = typedArray.getDimensionPixelOffset(11, 10);
        linePaint.setStrokeWidth(strokeWidth);
        circlePaint.setStrokeWidth(strokeWidth);
        int lineColor = typedArray.getColor(10, Color.GREEN);
        linePaint.setColor(lineColor);
        circlePaint.setColor(lineColor);
        int fillAreaColor = typedArray.getColor(0, Color.WHITE);
        fillPaint.setColor(fillAreaColor);
        int axisColor = typedArray.getColor(4, Color.GREEN);
        int axisWidth = typedArray.getDimensionPixelSize(5, 1);
        axisPaint.setColor(axisColor);
        axisPaint.setStrokeWidth(axisWidth);
        selected = typedArray.getBoolean(2, false);
        typedArray.recycle();
    }

    private float getCenterX() {
        return centerX;
    }

    private float getCenterY() {
        // Maps a value to y with y growing downward, e.g. height 300, range 10 to 200, current
        // 105: (105 - 10) / 190 = 0.5, so y = 150.
        return viewHeight * (1 - (currentValue - minValue) / (maxValue - minValue));
    }

    private float getEndX() {
        return viewWidth;
    }

    private float getEndY() {
        // Uses the midpoint of current and end, e.g. current 105 and end 143 give 124, (124 - 10)
        // / 190 = 0.6, so y = 300 × 0.4 = 120 at the right edge.
        return viewHeight * (1 - (average(currentValue, endValue) - minValue) / (maxValue - minValue));
    }

    private float getStartX() {
        return 0f;
    }

    private float getStartY() {
        // Same mapping as getCenterY, written as height minus the scaled fraction, applied to the
        // midpoint of current and start.
        return viewHeight - viewHeight * (average(currentValue, startValue) - minValue) / (maxValue - minValue);
    }

    /**
     * Does not invalidate; a later setValues call triggers the redraw.
     */
    public void setRange(float max, float min) {
        this.minValue = min;
        this.maxValue = max;
    }

    public void setValues(float startValue, float currentValue, float endValue, boolean selected) {
        this.startValue = startValue;
        this.currentValue = currentValue;
        this.selected = selected;
        this.endValue = endValue;
        invalidate();
    }

    private float average(float a, float b) {
        return (a + b) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getCenterX();
        float centerY = getCenterY();
        float startX = getStartX();
        float startY = getStartY();

        // no start value
        if (startValue < minValue) {
            // The adapter passes 0 for the first item, which falls below a positive minimum, so
            // the left segment is drawn flat at the point's height.
            startY = centerY;
        }
        // draw start line
        path.reset();
        canvas.drawLine(startX, startY, centerX, centerY, linePaint);
        path.moveTo(startX, startY);
        path.lineTo(centerX, centerY);
        path.lineTo(centerX, viewHeight);
        path.lineTo(startX, viewHeight);
        canvas.drawPath(path, fillPaint);
        // has end value, draw end line
        if (endValue > 0) {
            // Only a positive end value draws the right half; the adapter passes 0 for the last
            // item, leaving that half empty.
            float endX = getEndX();
            float endY = getEndY();
            path.reset();
            canvas.drawLine(centerX, centerY, endX, endY, linePaint);
            path.moveTo(centerX, centerY);
            path.lineTo(endX, endY);
            path.lineTo(endX, viewHeight);
            path.lineTo(centerX, viewHeight);
            canvas.drawPath(path, fillPaint);
        }
        // draw select bg
        if (selected) {
            // circlePaint keeps the default fill style, so this is a solid disc; the white disc
            // drawn on top, smaller by the stroke width, leaves a ring, e.g. radius 42 and stroke
            // 10 give a 10-pixel ring around a white centre of radius 32.
            canvas.drawCircle(centerX, centerY, circleRadius, circlePaint);
            canvas.drawCircle(centerX, centerY, circleRadius - circlePaint.getStrokeWidth(), innerCirclePaint);
            canvas.drawLine(centerX, centerY + circleRadius, centerX, viewHeight, axisPaint);
        } else {
            canvas.drawCircle(centerX, centerY, defaultRadius, circlePaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.centerX = w / 2;
        this.centerY = h / 2;
        this.viewHeight = h;
        this.viewWidth = w;
        // The unselected dot scales with the stroke width, e.g. stroke 10 gives radius 13.
        defaultRadius = 1.3f * circlePaint.getStrokeWidth();
    }
}
