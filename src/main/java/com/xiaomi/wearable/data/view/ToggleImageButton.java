/*
 * An image button that stores its checked state as the view's selected state, so selector
 * drawables keyed on selection follow it. Clicks toggle the state before normal click handling,
 * and each setChecked call notifies the listener.
 */
package com.xiaomi.wearable.data.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageButton;

import com.xiaomi.wearable2.R;
public class ToggleImageButton extends AppCompatImageButton implements Checkable {

    private OnCheckedChangeListener checkedListener;

    /**
     * Without attributes the button starts unchecked, since a new view is not selected.
     */
    public ToggleImageButton(Context context) {
        super(context);
    }

    public ToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChecked(attrs);
    }

    public ToggleImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setChecked(attrs);
    }

    /**
     * Attribute index 0 gives the initial state, default false; the listener is still null at this
     * point, so nothing is notified.
     */
    private void setChecked(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ToggleImageButton);
        setChecked(typedArray.getBoolean(0, false));
        typedArray.recycle();
    }

    @Override
    public boolean isChecked() {
        return isSelected();
    }

    @Override
    public boolean performClick() {
        // Toggled before super.performClick so that click listeners already see the new state.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean isChecked) {
        // The listener fires on every call, even when the state does not change.
        setSelected(isChecked);

        if (checkedListener != null) {
            checkedListener.onCheckedChanged(this, isChecked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedListener = listener;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(ToggleImageButton buttonView, boolean isChecked);
    }
}
