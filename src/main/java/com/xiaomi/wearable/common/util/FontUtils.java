/*
 * Builds the bold style of the default typeface and reports whether the face the platform returns
 * actually carries the bold style.
 */
package com.xiaomi.wearable.common.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Font checks of the text views.
 */
public class FontUtils {

    /**
     * Whether text in the context's default font can be drawn with a real bold typeface (the
     * default family has a bold face) rather than fake bold.
     */
    public static boolean useBoldTypeface(Context context) {
        return Typeface.create(Typeface.DEFAULT, Typeface.BOLD).isBold();
    }
}
