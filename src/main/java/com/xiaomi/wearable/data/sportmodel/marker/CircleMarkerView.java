/*
 * Draws a circular marker as a stroked ring under a filled disc, both centred in the view, with
 * colours, radius and size taken from the supplied MarkerImage. The constructor builds both paints
 * once. onMeasure copies the style's width and height into fields that onDraw uses to find the
 * centre, so drawing relies on a measure pass having run first.
 */
package com.xiaomi.wearable.data.sportmodel.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.common.util.DensityUtils;

import chart.marker.MarkerImage;

public class CircleMarkerView extends View {
    MarkerImage style;
    int width;
    int height;
    private final int defaultSize = 8;
    /**
     * The stroke width is 8 raw pixels and is not scaled by screen density.
     */
    int strokeWidth = defaultSize;
    private Paint fillPaint;
    private Paint strokePaint;

    public CircleMarkerView(Context context, MarkerImage style) {
        super(context);
        this.style = style;
        initStrokePaint();
        initFillPaint();
    }

    private void initFillPaint() {
        fillPaint = new Paint();
        fillPaint.setColor(ColorUtil.getColor(style.innerCircleColor));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
    }

    private void initStrokePaint() {
        strokePaint = new Paint();
        strokePaint.setColor(ColorUtil.getColor(style.wrapperColor));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The ring sits 1 dp outside the fill radius. The stroke is centred on that circle, so
        // part of its inner half falls inside the fill radius and is covered by the disc drawn
        // next.
        float radius = style.radius + DensityUtils.dp2px(1.0F);
        // This is integer division, so a width of 25 puts the centre at 12, not 12.5.
        float x = width / 2;
        float y = height / 2;
        canvas.drawCircle(x, y, radius, strokePaint);
        canvas.drawCircle(x, y, style.radius, fillPaint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure has already set the measured size from the specs. These fields only feed
        // onDraw's centre and do not change the measured size.
        width = style.width;
        height = style.height;
    }
}
