/*
 * Preview image that draws a rounded border over its picture: a thin normal border, or a thicker
 * dark one when selected. Its size comes from FaceIcon's scaled iconWidth and iconHeight.
 */
package com.xiaomi.wearable.home.devices.common.watchface.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.xiaomi.wearable2.R;

public class FaceImageView extends FaceIcon {
    private GradientDrawable normalBorder;
    private GradientDrawable currentBg;

    public FaceImageView(Context context) {
        this(context, null);
    }

    public FaceImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalBorder = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.face_normal_border);
        // Radius and strokes are fixed here, so a later updateProperties does not change an
        // existing view's border.
        normalBorder.setCornerRadius(radius);
        normalBorder.setStroke(borderWidth, ContextCompat.getColor(getContext(), R.color.face_border_bg_color));

        currentBg = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.face_cur_bg);
        currentBg.setCornerRadius(radius);
        currentBg.setStroke(highlightBorderWidth, ContextCompat.getColor(getContext(), R.color.common_main_dark_gray_color));
    }

    @Override
    public int getW() {
        return iconWidth;
    }

    @Override
    public int getH() {
        return iconHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The picture is drawn first, so the border lies on top of it.
        super.onDraw(canvas);
        GradientDrawable background;
        if (selected) {
            // Bounds are set on each draw because getW and getH read the shared sizes, which can
            // change.
            currentBg.setBounds(0, 0, getW(), getH());
            background = currentBg;
        } else {
            normalBorder.setBounds(0, 0, getW(), getH());
            background = normalBorder;
        }
        background.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the parent's measure modes but replaces both sizes with the icon size.
        int heightSpec = MeasureSpec.makeMeasureSpec(iconHeight, MeasureSpec.getMode(heightMeasureSpec));
        int widthSpec = MeasureSpec.makeMeasureSpec(iconWidth, MeasureSpec.getMode(widthMeasureSpec));
        super.onMeasure(widthSpec, heightSpec);
    }
}
