/*
 * Draws the crop frame for a watch-face image at 1.5 times the preview icon size. Its size and
 * corner radius are static values that FaceIcon.updateProperties refreshes through refreshSize.
 */
package com.xiaomi.wearable.home.devices.common.watchface.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable2.R;

/**
 * 表盘裁切框
 */
public class RectView extends View {
    private GradientDrawable drawable;
    public static final float SCALE_FACTOR = 1.5f;
    /**
     * A 310 × 372 px icon with a 30 px radius gives a 465 × 558 px frame with a 45 px radius.
     */
    public static float viewWidth = FaceIcon.iconWidth * SCALE_FACTOR;

    public static float viewHeight = FaceIcon.iconHeight * SCALE_FACTOR;

    public static float cornerRadius = FaceIcon.radius * SCALE_FACTOR;

    public RectView(Context context) {
        this(context, null);
    }

    public RectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The drawable's bounds and radius are fixed here; a later refreshSize changes measuring
        // but not this view's drawing.
        Rect bounds = new Rect(0, 0, (int) viewWidth, (int) viewHeight);
        drawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.shape_face_crop);
        drawable.setCornerRadius(cornerRadius);
        drawable.setBounds(bounds);
    }

    public static void refreshSize() {
        viewWidth = FaceIcon.iconWidth * SCALE_FACTOR;
        viewHeight = FaceIcon.iconHeight * SCALE_FACTOR;
        cornerRadius = FaceIcon.radius * SCALE_FACTOR;
        LogUtils2.logInfo("RectView","w = "+viewWidth+"; radius = "+cornerRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawable.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and always takes the frame size, truncated to whole
        // pixels.
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }
}
