/*
 * A text view that always reports itself as focused, so TextView behavior that depends on focus
 * acts as if the view holds focus even when it does not.
 */
package com.miui.tsmclient.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FocusedTextView extends AppCompatTextView {
    public FocusedTextView(Context context){
        super(context);
    }

    public FocusedTextView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public FocusedTextView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused(){
        return true;
    }

}
