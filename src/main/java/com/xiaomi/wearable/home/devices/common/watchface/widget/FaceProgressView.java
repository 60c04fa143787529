/*
 * Semi-transparent overlay on a face preview that shows install progress by shading the bottom
 * part of the rounded icon shape.
 */
package com.xiaomi.wearable.home.devices.common.watchface.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class FaceProgressView extends View {
    /**
     * Copied at construction, so a later FaceIcon update does not resize this view.
     */
    private int height = FaceIcon.iconHeight;
    private int width = FaceIcon.iconWidth;
    private Paint paint;
    /**
     * Starts at 0.5, so half the icon is shaded before setProgress is called.
     */
    private float remainingRatio = 0.5f;
    private RectF bounds;

    public FaceProgressView(Context context) {
        this(context, null);
    }

    public FaceProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bounds = new RectF(0, 0, width, height);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x7F000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Only the strip below height × remainingRatio is drawn, so the shade grows upward:
        // progress 30 gives a ratio of 0.7 and shades the bottom 30%.
        canvas.clipRect(0, height * remainingRatio, width, height);
        canvas.drawRoundRect(bounds, FaceIcon.radius, FaceIcon.radius, paint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setProgress(int progress) {
        this.remainingRatio = (100 - progress) / 100f;
        invalidate();
    }
}
