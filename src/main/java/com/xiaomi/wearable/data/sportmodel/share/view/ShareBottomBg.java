/*
 * Fills its area with black stripes at 45 degrees. onMeasure divides the width into stripeCount
 * parts to get the stripe width. onDraw rotates the canvas and draws every second one of 40
 * columns as a bar four view-heights tall, so the tilted bars still cross the whole view.
 */
package com.xiaomi.wearable.data.sportmodel.share.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 分享页面底部背景。画 黑色 45度 条纹。
 */
public class ShareBottomBg extends View {

    int viewWidth;
    int viewHeight;
    int stripeWidth;//条纹宽度
    int stripeCount = 20;//长度方向有几个
    private Paint paint;

    public ShareBottomBg(Context context) {
        super(context);
        initPaint();
    }

    public ShareBottomBg(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ShareBottomBg(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        // The rotation happens around the top-left corner, and shifting up by one height moves the
        // bars back over the view area.
        canvas.rotate(45);
        canvas.translate(0, -getHeight());

        // Only odd i values (1, 3, ..., 39) draw, which gives 20 bars with equal gaps. With a
        // width of 400px the stripe width is 20, so i = 1 covers x from 10 to 30 and i = 3 covers
        // x from 50 to 70.
        for (int i = 0; i < stripeCount * 2; i++) {
            if ((i + 1) % 2 == 0) {
                RectF rectF = new RectF();
                rectF.set(i * stripeWidth - (stripeWidth / 2), getHeight() * -2, i * stripeWidth - (stripeWidth / 2) + stripeWidth, getHeight() * 2);
                canvas.drawRect(rectF, paint);
            }
        }

        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Integer division drops the remainder, so a width of 410 still gives stripes 20px wide.
        stripeWidth = viewWidth / stripeCount;
    }
}
