/*
 * A text view whose typeface comes from MiuiDigitFont. It is chosen by an integer styled attribute
 * that defaults to 5 and is mapped through DigitType.fromInt.
 */
package com.miui.tsmclient.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.xiaomi.wearable2.R;

public class MiuiDigitFontTextView extends AppCompatTextView {
    public MiuiDigitFontTextView(Context context) {
        // Delegates with null attributes, so the default value 5 is used.
        this(context, null);
    }

    public MiuiDigitFontTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MiuiDigitFontTextView);
        setTypeface(MiuiDigitFont.getMiuiDigitTypeface(context, MiuiDigitFont.DigitType.fromInt(array.getInteger(0, 5))));
        array.recycle();
    }

}
