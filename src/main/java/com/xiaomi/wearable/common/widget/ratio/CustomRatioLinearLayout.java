/*
 * Linear layout whose height is tied to its measured width by a ratio read from a styled
 * attribute, defaulting to 2.0. Children are laid out inside a box of that proportion.
 */
package com.xiaomi.wearable.common.widget.ratio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.config.IdRes;

/**
 * 等比例自定义LinearLayout
 */
public class CustomRatioLinearLayout extends LinearLayout {

    private float ratio = 2.0f;

    public CustomRatioLinearLayout(Context context) {
        this(context, null);
    }

    public CustomRatioLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRatioLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, IdRes.styleable.CustomRatioLinearView);
        ratio = ta.getFloat(0, ratio);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (this.ratio != 0) {
            // The cast truncates: a width of 1000 px with ratio 3.0 gives 333 px. The spec is
            // EXACTLY, so the height does not depend on the children's sizes.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthSize / this.ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
