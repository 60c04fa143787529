/*
 * Draws a divider line from a background drawable and measures itself as a thin strip. The
 * thickness comes from a dimension resource and the length from the parent's measure spec. The
 * strip is horizontal unless the first styleable attribute asks for vertical.
 */
package com.xiaomi.wearable.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.xiaomi.wearable2.R;

import app.config.IdRes;

public class DividerView extends View {

    private boolean vertical;
    /**
     * Kept so onMeasure can read the thickness resource.
     */
    private Context context;

    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setBackgroundResource(R.drawable.layer_divider_line);
        TypedArray customStyles = context.obtainStyledAttributes(attrs, IdRes.styleable.DividerView);
        // Index 0 of the styleable array; the default false gives a horizontal line.
        vertical = customStyles.getBoolean(0, false);
        customStyles.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        // Vertical swaps the axes: fixed width and height from the spec. The spec mode is ignored
        // on either axis.
        if (vertical) {
            width = context.getResources().getDimensionPixelSize(R.dimen.divider_height);
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
            height = context.getResources().getDimensionPixelSize(R.dimen.divider_height);
        }
        setMeasuredDimension(width, height);
    }

}
