/*
 * A text view that adds no behaviour of its own: every constructor funnels into the three-argument
 * one, which hands straight to the appcompat parent.
 */
package com.xiaomi.wearable.common.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view of the dialogs whose bold request is served by FakeBoldTextPaint: a real bold typeface
 * where the font has one, fake bold otherwise.
 */
public class MLTextView extends AppCompatTextView {
    public MLTextView(Context context) {
        this(context, null);
    }

    public MLTextView(Context context, AttributeSet attrs) {
        // Passing the platform textViewStyle as the default style gives the one- and two-argument
        // forms the same styling as a plain TextView.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MLTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
