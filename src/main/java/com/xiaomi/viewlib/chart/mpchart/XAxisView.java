/*
 * Draws a row of text labels spread evenly across the view width, with the first at the left edge
 * and the last ending at the right edge. When inflated, text color and size come from the
 * ChartXAxisView attributes, defaulting to black_20_transparent and 8 dp. setValues replaces the
 * labels and redraws.
 */
package com.xiaomi.viewlib.chart.mpchart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.common.util.PaintUtils;

import com.xiaomi.wearable2.R;

public class XAxisView extends View {

    /**
     * The two- and three-argument constructors read these from attributes. The one-argument
     * constructor leaves both at 0 when initPaint runs.
     */
    int textColor;
    float textSize;
    Paint paint;
    String[] labels = new String[]{"00:00", "12:00", "24:00"};

    public XAxisView(Context context) {
        super(context);
        initPaint();
    }

    public XAxisView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XAxisView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChartXAxisView);
        textColor = a.getColor(R.styleable.ChartXAxisView_axisTxtColor, getResources().getColor(R.color.black_20_transparent));
        textSize = a.getDimension(R.styleable.ChartXAxisView_axisTxtSize, DensityUtils.dpToPx(8f));
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every label is spaced as if it were as wide as the first one, which is measured here.
        float itemWidth = paint.measureText(labels[0]);


        float totalWidth = getWidth();

        // For example, a 300 px view with three 30 px labels gives a gap of (300 - 90) / 2 = 105,
        // so the labels start at x = 0, 135 and 270.
        float gap = (totalWidth - labels.length * itemWidth) / (labels.length - 1);

        float offsetX = 0f;
        getBottom();

        float bottom = PaintUtils.getFontHeight(paint);

        //遍历，绘制出x轴中间内容
        for (int i = 0; i < labels.length; i++) {
            float x = offsetX + i * (gap + itemWidth);
            RectF textRect = new RectF(x, getTop(), x + itemWidth, getBottom());
            PaintUtils.adjustRect(textRect, paint);
            // The baseline is half the font height from the top and ignores the rect's vertical
            // bounds; only textRect.left is used.
            canvas.drawText(labels[i], textRect.left, bottom / 2, paint);
        }
    }

    /**
     * The array must be non-null and non-empty, because onDraw reads labels[0].
     */
    public void setValues(String[] labels) {
        this.labels = labels;
        invalidate();
    }
}
