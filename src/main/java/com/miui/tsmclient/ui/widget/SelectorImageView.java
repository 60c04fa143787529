/*
 * An image view that dims itself while pressed, giving touch feedback without a separate pressed
 * drawable.
 */
package com.miui.tsmclient.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SelectorImageView extends AppCompatImageView {
    public static final float PRESSED_ALPHA = 0.85F;

    public SelectorImageView(Context context) {
        this(context, null, 0);
    }

    public SelectorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Alpha follows every pressed-state change: 0.85 while held, back to fully opaque on
        // release.
        setAlpha(pressed ? PRESSED_ALPHA : 1.0F);
    }
}
