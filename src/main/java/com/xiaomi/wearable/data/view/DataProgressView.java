/*
 * Draws a circular progress ring: a full background circle with an arc on top that starts at
 * twelve o'clock and sweeps clockwise by value × 360 degrees. Both paints are built once in the
 * constructor with the same 5dp round-capped stroke. Only their colors are reapplied on each draw.
 * setValue and setColors store new state and call invalidate. onDraw then recomputes the radius
 * from the current width and paints the background before the arc, so the arc sits above it.
 */
package com.xiaomi.wearable.data.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.common.util.ColorUtils;
import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable2.R;

public class DataProgressView extends View {
    private int backgroundColor;
    private int progressColor;
    /**
     * Fraction of the full circle, where 1 is a closed ring. setValue lowers anything above 1 to
     * 1.
     */
    private float value;
    /**
     * Set at the start of every onDraw, so it follows the view's current width and is zero until
     * the first draw.
     */
    private float radius;
    private Paint backgroundPaint;
    private Paint progressPaint;
    private Context context;

    public DataProgressView(Context context) {
        this(context, null);
    }

    public DataProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.backgroundColor = ColorUtils.getColorOrDefault(R.color.white_20_transparent);
        this.progressColor = Color.WHITE;
        initPaints();
    }

    private void initPaints() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(DensityUtils.dp2px(5f));
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setColor(backgroundColor);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(DensityUtils.dp2px(5f));
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(progressColor);
    }

    private void drawBackground(Canvas canvas) {
        canvas.save();
        // The color is reapplied here, not only in initPaints, so a later setColors call takes
        // effect on the next draw.
        backgroundPaint.setColor(backgroundColor);
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, radius, backgroundPaint);
        canvas.restore();
    }

    private void drawProgress(Canvas canvas, float value) {
        canvas.save();
        progressPaint.setColor(progressColor);
        RectF rectF = new RectF(
                getWidth() / 2 - radius,
                getHeight() / 2 - radius,
                getWidth() / 2 + radius,
                getHeight() / 2 + radius);
        // The arc starts at -90 degrees, the top of the ring. For example, a value of 0.25 gives
        // 90 degrees and ends at three o'clock, and 0.5 ends at six o'clock.
        float angle = value * 360;
        // Round caps reach half a stroke width past each end of the arc. Above 330 degrees the two
        // ends come close, so flat caps are used to keep the ends from running into each other.
        progressPaint.setStrokeCap(angle > 330 ? Paint.Cap.BUTT : Paint.Cap.ROUND);
        canvas.drawArc(rectF, -90, angle, false, progressPaint);
        canvas.restore();
    }

    public void setColors(int backgroundColor, int progressColor) {
        this.backgroundColor = backgroundColor;
        this.progressColor = progressColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the width minus 3dp keeps the 5dp stroke, which reaches 2.5dp on each side of the
        // path, inside the view. For example, a width of 100px at density 1 gives a radius of 47,
        // and the ring spans 44.5 to 49.5px from the center.
        radius = getWidth() / 2 - DensityUtils.dp2px(3f);
        drawBackground(canvas);
        drawProgress(canvas, value);
    }

    public void setValue(float value) {
        // For example, 1.3 is stored as 1 and draws a full 360-degree ring.
        value = value > 1 ? 1 : value;
        this.value = value;
        invalidate();
    }
}
