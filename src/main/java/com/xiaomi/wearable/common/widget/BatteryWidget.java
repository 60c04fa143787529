/*
 * Draws a battery outline as a stroked rounded rectangle, with a filled rounded bar inside whose
 * length follows a 0 to 100 progress. onMeasure stores the spec sizes in width and height. onDraw
 * then derives both rectangles from them on every pass. setProgressAndColor recolours both paints
 * and requests a redraw.
 */
package com.xiaomi.wearable.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.common.util.DensityUtils;

/**
 * 设备电量的相关空间
 */

public class BatteryWidget extends View {
    int width;
    int height;
    RectF borderRect;
    RectF fillRect;
    int radius;
    int innerRadius;
    int color = 0xFFFFFFFF;
    int strokeWidth;
    int padding;
    private Paint strokePaint;
    private Paint fillPaint;
    private int progress = 0;

    
    public BatteryWidget(Context context) {
        this(context, null);
    }
    
    public BatteryWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public BatteryWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        initPaints();
    }
    
    private void initPaints() {
        // Stroke and padding are pixel sizes converted from dp. The fill's left and top sit inside
        // both, so the bar keeps a gap from the outline.
        strokeWidth = DensityUtils.dp2px(1f);
        padding = DensityUtils.dp2px(.6f);

        strokePaint = new Paint();
        strokePaint.setColor(color);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint();
        fillPaint.setColor(color);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        borderRect = new RectF();
        // Inset by half a pixel because a stroke is drawn centred on the rectangle's edge; onDraw
        // gives right and bottom the same inset.
        borderRect.left = .5f;
        borderRect.top = .5f;

        fillRect = new RectF();
        fillRect.left = strokeWidth + padding;
        fillRect.top = strokeWidth + padding;
    }

    public void setProgressAndColor(int progress, int color) {
        this.progress = progress;
        this.color = color;
        strokePaint.setColor(color);
        fillPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        radius = DensityUtils.dp2px(height >> 1);
        // The fill's corners shrink by the padding so its curve follows the outline.
        innerRadius = radius - padding;
        
        borderRect.right = width - .5f;
        borderRect.bottom = height -.5f;
        
        // The fill spans the inner width scaled by progress/100. Example: width 100, stroke 3,
        // padding 2 and progress 50 give 3 + 90*0.5 + 2 = 50. Progress 0 gives a zero-width bar;
        // progress 100 ends at width minus stroke and padding.
        fillRect.right = (float) (strokeWidth + ((width - strokeWidth * 2 - padding * 2) * progress * 0.01d) + padding);
        fillRect.bottom = height - strokeWidth - padding;
        
        canvas.drawRoundRect(borderRect, radius, radius, strokePaint);
        canvas.drawRoundRect(fillRect, innerRadius, innerRadius, fillPaint);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec sizes are taken whatever the measure mode and cached for onDraw.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        
        setMeasuredDimension(width, height);
    }

}
