/*
 * Fills one ring of a set of concentric rings centred near the bottom-right corner, in the colour
 * from colorRes. Each instance draws only its own level. Above level 1 the path is that level's
 * circle minus the circle one level down, leaving a band. Level 1 is a central oval with a curved
 * cap above and below. onMeasure picks the ring step: fixed from screen width, or grown with view
 * height when PullZoomView.zoomEnabled is set and the view is taller than maxSize. onDraw moves
 * the origin to the bottom-right corner, so all geometry uses negative coordinates.
 */
package com.xiaomi.wearable.home.widget.ripple;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.common.util.ColorUtils;
import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable.common.widget.PullZoomView;

public class CircleLayer extends View {

    private Paint paint;
    private Path path;
    private int screenWidth;
    private int height;
    private int level;
    private Context context;
    private int colorRes;
    protected float scale;
    private int step;
    private int ringSize;
    private int maxSize = -1;
    private int radius;
    private int strokeOffset = DensityUtils.dpToPx(4f);
    private Point center = new Point();

    /**
     * The chained constructors already ran init with colorRes still 0. init runs again here, once
     * colorRes is set, so the paint takes the requested colour.
     */
    public CircleLayer(Context context, int level, int colorRes) {
        this(context, null);
        this.context = context;
        this.level = level;
        this.colorRes = colorRes;
        init();
    }

    public CircleLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        init();
    }

    public CircleLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private Path createRingPath(int level) {
        Path path = new Path();
        if (level > 1) {
            // Outer radius of level n is radius + step * (n - 1). Example: with radius 90 and step
            // 98, level 3 is 286 and level 2 is 188, so level 3 fills the band between them.
            path.addCircle(center.x, center.y, radius + step * (level - 1), Path.Direction.CCW);
        } else {
            /*中间椭圆*/
            int borderWidth = DensityUtils.dpToPx(4f);
            int arcHeight = DensityUtils.dpToPx(8f);
            int ovalHeight = DensityUtils.dpToPx(6f);
            int margin = DensityUtils.dpToPx(20f);
            int ovalWidth = DensityUtils.dpToPx(12f);
            // The oval bounds are 8 px taller than the inner circle (4 px on each side). The caps
            // start 4 px inside its top and bottom edges.
            RectF left = new RectF(center.x - radius, center.y - radius - 4, center.x + radius, center.y + radius + 4);
            path.moveTo(left.left + margin, left.top + 4);
            // Top cap: a curve rises from the oval's top to arcHeight + ovalHeight above it, runs
            // straight across, curves back down, and closes with a shallow curve through the
            // centre x.
            path.quadTo(left.left + margin, left.top - arcHeight - borderWidth, left.left + margin + ovalWidth, left.top - arcHeight - ovalHeight);
            path.lineTo(left.right - margin - ovalWidth, left.top - arcHeight - ovalHeight);
            path.quadTo(left.right - margin, left.top - arcHeight - borderWidth, left.right - margin, left.top + 4);
            path.quadTo(center.x, left.top - ovalWidth, left.left + margin, left.top + 4);
            path.addOval(left, Path.Direction.CCW);
            // Bottom cap: the same shape as the top cap, mirrored below the oval.
            path.moveTo(left.left + margin, left.bottom - 4);
            path.quadTo(left.left + margin, left.bottom + ovalHeight + arcHeight - borderWidth, left.left + margin + ovalWidth, left.bottom + arcHeight + ovalHeight);
            path.lineTo(left.right - margin - ovalWidth, left.bottom + ovalHeight + arcHeight);
            path.quadTo(left.right - margin, left.bottom + ovalHeight + arcHeight - borderWidth, left.right - margin, left.bottom - 4);
            path.quadTo(center.x, left.bottom + ovalWidth, left.left + margin, left.bottom - 4);
        }
        return path;
    }

    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(ColorUtils.getColorOrDefault(context, colorRes));
        path = new Path();
        screenWidth = DensityUtils.getScreenWidth(context);//屏幕宽度
        scale = 1.03148148f;// 水环比例参数
        // Example: a 720 px screen gives maxSize 742 and ringSize (int)(742 / 7.5) = 98.
        maxSize = (int) (screenWidth * scale);//水环的高度
        //每圈的步长
        ringSize = (int) (maxSize / 7.5f);
        // With ringSize 98: x = -(int)(96 + 57.6) = -153 and y = -(int)(215.6) = -215. Both are
        // relative to the bottom-right origin set in onDraw.
        center.x = -(int) (ringSize - 2 + (ringSize - 2) * 0.6f);
        center.y = -(int) (ringSize * 2.2f);
    }

    private void drawLayer(Canvas canvas, int level) {
        canvas.save();
        Path path = createRingPath(level);
        if (level > 1) {
            // Subtracting the inner level leaves only the band, so the layers beneath show through
            // the middle.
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
        // Clips to the whole view in translated coordinates, from the corner (0, 0) back to
        // (-screenWidth, -height).
        canvas.clipRect(0, 0, -screenWidth, -height);
        drawLayer(canvas, level);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        int step;
        // Zoomed: the step follows the view height. Example: viewHeight 900 gives step 120.
        if (viewHeight > maxSize && PullZoomView.zoomEnabled) {
            height = viewHeight;
            step = (int) (viewHeight / 7.5f);
        } else {
            height = maxSize;
            step = ringSize;
        }
        this.step = step;
        // The base radius is one step less strokeOffset. Example: step 98 and an 8 px offset give
        // radius 90.
        this.radius = step - strokeOffset;
        // The measured height is the spec size, while onDraw anchors to height, which is maxSize
        // in the unzoomed branch.
        setMeasuredDimension(screenWidth, viewHeight);
    }
}
