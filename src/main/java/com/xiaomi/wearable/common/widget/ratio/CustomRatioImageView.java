/*
 * Image view whose height follows its measured width at a fixed width-to-height ratio. The ratio
 * comes from a styled attribute and defaults to 2.0, and FIT_XY stretches the image to fill those
 * bounds.
 */
package com.xiaomi.wearable.common.widget.ratio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.config.IdRes;

/**
 * 图片固定比例View
 */
public class CustomRatioImageView extends AppCompatImageView {
    private float ratio = 2.0f;

    public CustomRatioImageView(Context context) {
        this(context, null);
    }

    public CustomRatioImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_XY);
        TypedArray ta = context.obtainStyledAttributes(attrs, IdRes.styleable.CustomRatioImageView);
        ratio = ta.getFloat(0, ratio);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (this.ratio != 0) {
            // Height is forced to exactly width / ratio, truncated: a 600 px width with ratio 2.0
            // gives 300 px. A ratio of 0 keeps the parent's height spec unchanged.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthSize / this.ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
