/*
 * Fills one band of nested rounded rectangles anchored at the bottom-right corner, in the colour
 * from colorRes. Above level 1 the path is a rounded rectangle that extends past the corner, minus
 * the rectangle one level down. Level 1 is a central rounded rectangle with curved caps above and
 * below. onMeasure sets ringWidth and ringHeight from screen width, or scales them with view
 * height when zoomed. onDraw moves the origin to the bottom-right corner.
 */
package com.xiaomi.wearable.home.widget.ripple;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.common.util.ColorUtils;
import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable.common.widget.PullZoomView;

public class RoundRectangleLayer extends View {

    private Paint paint;
    private Path path;
    private int screenWidth;
    private int height;
    private int level;
    private Context context;
    private int colorRes;
    private int ringHeight;
    private int ringWidth;
    float scale;
    private int baseRadius;
    private int cornerRadius;
    private int ringStep;
    private int curveOffset;
    private int curveHeight;
    private int strokeGap;
    private int ratio;
    private int targetSize = -1;

    /**
     * init runs again after colorRes is set, since the chained constructors ran it with colorRes
     * 0.
     */
    public RoundRectangleLayer(Context context, int level, int colorRes) {
        this(context, null);
        this.context = context;
        this.level = level;
        this.colorRes = colorRes;
        init();
    }

    public RoundRectangleLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        init();
    }

    public RoundRectangleLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private Path createRingPath(int level) {
        Path path = new Path();
        if (level > 1) {
            // The right and bottom edges at 1000 lie past the corner, so only the top-left edges
            // and one rounded corner show. Level 2 starts at (-3w, -4h) with radius baseRadius;
            // each further level adds one ring in each direction and ringStep to the radius.
            RectF rect = new RectF(-ringWidth * (level + 1), -ringHeight * (level + 2), 1000, 1000);
            path.addRoundRect(rect, baseRadius + ringStep * (level - 2), baseRadius + ringStep * (level - 2), Path.Direction.CCW);
        } else {
            // 绘制圆角
            int left = -ringWidth * 2 + cornerRadius - 8;
            int top = -ringHeight * 3;
            int right = (int) (-ringWidth * 0.66) - cornerRadius + 8;
            path.moveTo(left, top);
            path.quadTo(left, top - curveHeight, left + curveOffset, top - curveHeight);
            path.lineTo(right - curveOffset, top - curveHeight);
            path.quadTo(right, top - curveHeight, right, top);

            // The rect starts strokeGap below the top cap's base. It ends strokeGap above the
            // bottom cap, whose base is at -ringHeight - curveHeight.
            RectF rect = new RectF(-ringWidth * 2, top + strokeGap, (int) (-ringWidth * 0.66), -ringHeight - strokeGap - curveHeight);//圆角矩形范围
            path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);
            // 绘制下圆角图
            // 绘制圆角
            top = -ringHeight - curveHeight;
            // The bottom cap mirrors the top one, bulging down by curveHeight to -ringHeight.
            path.moveTo(left, top);
            path.quadTo(left, top + curveHeight, left + curveOffset, top + curveHeight);
            path.lineTo(right - curveOffset, top + curveHeight);
            path.quadTo(right, top + curveHeight, right, top);
        }
        return path;
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(ColorUtils.getColorOrDefault(context, colorRes));
        path = new Path();
        cornerRadius = DensityUtils.dpToPx(18);
        ringStep = DensityUtils.dpToPx(36);
        baseRadius = DensityUtils.dpToPx(60);
        curveOffset = DensityUtils.dpToPx(9);/*一侧*/
        curveHeight = DensityUtils.dpToPx(10);/*高度*/
        strokeGap = DensityUtils.dpToPx(4);
        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        scale = 1.03148148f;// 水环比例参数
        targetSize = (int) (screenWidth * scale);
    }

    private void drawLayer(Canvas canvas, int level, int colorRes) {
        canvas.save();
        Path path = createRingPath(level);
        if (level > 1) {
            // Removing the inner level leaves only this level's band.
            path.op(createRingPath(level - 1), Path.Op.DIFFERENCE);
        }
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.path.reset();
        canvas.translate(screenWidth, height);
        // Clips to the whole view in translated coordinates.
        canvas.clipRect(0, 0, -screenWidth, -height);
        drawLayer(canvas, level, colorRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (viewHeight > targetSize && PullZoomView.zoomEnabled) {
            // Scales the ratio kept from an earlier unzoomed measure. Before one, ratio is 0, so
            // ringHeight is 0.
            ringHeight = (int) (viewHeight * 1.0f / targetSize * ratio);
            ringWidth = ringHeight + 3;
        } else {
            // Example: screenWidth 1080 gives ringWidth 154 and ringHeight 151. The view height is
            // forced to targetSize.
            ringWidth = screenWidth / 7;
            ratio = ringWidth - 3;
            ringHeight = ratio;
            viewHeight = targetSize;
        }

        height = viewHeight;
        // In the unzoomed branch the measured height is targetSize, whatever the spec asked.
        setMeasuredDimension(screenWidth, viewHeight);
    }
}
