/*
 * Doubles FaceIcon's iconWidth and iconHeight through the getW and getH overrides and measures
 * itself by them.
 */
package com.xiaomi.wearable.home.devices.common.watchface.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The large face preview of the face detail pages: twice the grid icon, same aspect ratio.
 */
public class FaceInfoView extends FaceIcon {

    public FaceInfoView(Context context) {
        this(context, null);
    }

    public FaceInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getW() {
        return iconWidth * 2;
    }

    @Override
    public int getH() {
        return iconHeight * 2;
    }

    /**
     * As large as the preview loaded into it (getW by getH, inside the page), with or without one.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the wanted size unless the parent's spec caps it at a lower size or
        // fixes it exactly.
        setMeasuredDimension(resolveSize(getW(), widthMeasureSpec), resolveSize(getH(), heightMeasureSpec));
    }
}
