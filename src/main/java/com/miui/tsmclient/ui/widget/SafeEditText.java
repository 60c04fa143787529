/*
 * EditText that can opt into a separate keyboard through SafeKeyboard.register, controlled by two
 * styled attributes read in the constructor. useSafeKeyboard registers the field, makes it
 * focusable and selectable, and writes the extended input type into the input extras under a fixed
 * key. When accessibility is enabled, a copy of the touch listener lets performClick replay a
 * press to it.
 */
package com.miui.tsmclient.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.miui.tsmclient.util.AccessibilityHelper;

import com.xiaomi.wearable2.R;

public class SafeEditText extends AppCompatEditText {
    /**
     * View offers no getter for its touch listener, so the overridden setOnTouchListener keeps
     * this copy for performClick.
     */
    private OnTouchListener mOnTouchListener;

    public SafeEditText(Context context) {
        this(context, null);
    }

    public SafeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SafeEditText);
        // Attribute index 1 is read as a boolean that defaults to true, and index 0 as an int that
        // defaults to 0. With neither attribute set, the safe keyboard is used with type 0. Both
        // values are copied into locals before the array is recycled.
        boolean useSafeKeyboard = typedArray.getBoolean(1, true);
        int extendedInputType = typedArray.getInt(0, 0);
        typedArray.recycle();

        if (useSafeKeyboard) {
            useSafeKeyboard(extendedInputType);
        }
    }

    @Override
    public boolean performClick() {
        // With accessibility enabled, clicks arrive without touches, so feed the listener a down/up pair
        if (mOnTouchListener != null && AccessibilityHelper.getInstance().isEnable(getContext())) {
            // Action 0 is ACTION_DOWN and action 1 is ACTION_UP, at time 0 and coordinates 0,0.
            // Each event is recycled after the listener returns.
            MotionEvent event = MotionEvent.obtain(0, 0, 0, 0, 0, 0);
            mOnTouchListener.onTouch(this, event);
            event.recycle();
            event = MotionEvent.obtain(0, 0, 1, 0, 0, 0);
            mOnTouchListener.onTouch(this, event);
            event.recycle();
        }
        return super.performClick();
    }

    public void setExtendedInputType(int extendedInputType) {
        Bundle inputExtras = getInputExtras(true);
        // With true, getInputExtras creates the bundle if none exists. The null check returns
        // early without storing the value.
        if (inputExtras == null) return;
        inputExtras.putInt("com.tsmclient.input_extra.extended_input_type", extendedInputType);
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        super.setOnTouchListener(onTouchListener);
        mOnTouchListener = onTouchListener;
    }

    public void useSafeKeyboard(int extendedInputType) {
        SafeKeyboard.register(this);
        setFocusableInTouchMode(true);
        setTextIsSelectable(true);
        setExtendedInputType(extendedInputType);

        // setShowSoftInputOnFocus exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setShowSoftInputOnFocus(false);
        }
    }
}
