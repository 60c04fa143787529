/*
 * Gives BaseLoadingView a circular clock region. Its centre uses the same formula as CircleLayer,
 * so the icon sits in the innermost ring. onMeasure sets height and radius by the same zoom rule,
 * and the base class reads getClockRect in onSizeChanged, after measuring.
 */
package com.xiaomi.wearable.home.widget.ripple;

import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable.common.widget.PullZoomView;

public class CircleLoadingView extends BaseLoadingView {

    private int strokeOffset = DensityUtils.dpToPx(4f);
    private int radius;
    private int ringSize;
    private Point center;

    public CircleLoadingView(Context context) {
        super(context);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initGeometry(Context context) {
        ringSize = (int) (targetSize / 7.5f);
        center = new Point();
        // Example: targetSize 742 gives ringSize 98 and centre (-153, -215).
        center.x = -(int) (ringSize - 2 + (ringSize - 2) * 0.6f);
        center.y = -(int) (ringSize * 2.2f);
    }

    @Override
    protected RectF getClockRect() {
        // Square bounds of the circle. radius comes from onMeasure, so this is only valid once
        // measuring has run.
        return new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (viewHeight > targetSize && PullZoomView.zoomEnabled) {
            height = viewHeight;
            radius = (int) (viewHeight / 7.5f) - strokeOffset;
        } else {
            height = targetSize;
            radius = ringSize - strokeOffset;
        }
        // Reports height as the measured height. In the unzoomed branch that is targetSize,
        // whatever the spec asked.
        setMeasuredDimension(screenWidth, height);
    }
}
