/*
 * Draws one anti-aliased stroked circle whose colour and stroke width come from the ShareLogoView
 * styleable attributes, with white and 10 as defaults. The constructor reads the attributes before
 * it builds the paint. onMeasure records the spec sizes, and onDraw sizes and places the circle
 * from the recorded height alone.
 */
package com.xiaomi.wearable.data.sportmodel.share.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.xiaomi.common.util.DensityUtils;

import base.ui.res.R;

public class ShareLogoView extends View {

    private Context context;

    private final int defaultSize = 10;

    private Paint paint;

    int width;
    int height;

    int strokeWidth;
    int color;


    public ShareLogoView(Context context) {
        this(context,null);
    }

    public ShareLogoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareLogoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Index 1 and index 0 are read by position in the styleable array. initPaint must run
        // after these assignments because it copies color and strokeWidth into the paint.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShareLogoView, defStyleAttr, 0);
        strokeWidth = ta.getInt(1, defaultSize);
        color = ta.getColor(0, Color.WHITE);
        ta.recycle();
        initPaint();
    }

    private void initPaint(){
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float padding = DensityUtils.dp2px(5.0F);
        canvas.save();

        // the circle is centred on the height in both directions
        float radius =(float) (height/2-2*padding);
        // Both terms halve height with integer division. For example, with height 101 and padding
        // 10 px, height/2 is 50, the radius is 30 and the centre is at 60, so the circle spans 30
        // to 90 on each axis.
        canvas.drawCircle(height/2+padding,height/2+padding,radius,paint);

        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
    }
}
