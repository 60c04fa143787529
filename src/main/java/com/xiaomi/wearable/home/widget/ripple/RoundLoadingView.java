/*
 * Gives BaseLoadingView a rectangular clock region sized from screen width, which grows with view
 * height when zoomed. It uses the same bounds as the level 1 rectangle of RoundRectangleLayer.
 */
package com.xiaomi.wearable.home.widget.ripple;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable.common.widget.PullZoomView;

public class RoundLoadingView extends BaseLoadingView {
    private int offset;
    private int gap;// 间距
    private int ringSize;
    private int ratio;// 基准size
    private int radius;

    public RoundLoadingView(Context context) {
        super(context);
    }

    public RoundLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initGeometry(Context context) {
        offset = DensityUtils.dpToPx(10f);
        gap = DensityUtils.dpToPx(4f);// 间距
    }

    @Override
    protected RectF getClockRect() {
        // Example: screenWidth 1080 gives radius 154 and ringSize 151. The rect runs from x -308
        // to (int)(-101.64) = -101, and from y -453 + gap down to -151 - gap - offset.
        return new RectF(-radius * 2, -ringSize * 3 + gap, (int) (-radius * 0.66), -ringSize - gap - offset);//圆角矩形范围
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (viewHeight > targetSize && PullZoomView.zoomEnabled) {
            // Scales the ratio stored by an earlier unzoomed measure. Before one, ratio is 0 and
            // so is ringSize. Example: viewHeight 1484, targetSize 742 and ratio 151 give ringSize
            // 302 and radius 305.
            ringSize = (int) (viewHeight * 1.0f / targetSize * ratio);
            radius = ringSize + 3;
        } else {
            radius = screenWidth / 7;
            ringSize = radius - 3;
            ratio = ringSize;
            // The measured height is forced to targetSize even when the spec is smaller.
            viewHeight = targetSize;
        }

        height = viewHeight;
        setMeasuredDimension(screenWidth, viewHeight);
    }
}
