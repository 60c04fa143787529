/*
 * Places a drawable resource as the left compound drawable of a TextView, at its intrinsic size.
 */
package com.xiaomi.wearable.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Icons placed beside a TextView's text.
 */
public final class DrawableUtil {

    private DrawableUtil() {
    }

    public static void setLeftDrawable(Context context, TextView textView, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so they are set
            // here from the intrinsic size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // Passing null for the other sides clears any top, right or bottom icon. A null drawable
        // clears the left one too.
        textView.setCompoundDrawables(drawable, null, null, null);
    }
}
