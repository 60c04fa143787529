/*
 * Inflates three NumberPicker wheels side by side and reports their values together. A scroll on
 * any wheel, and each setter that applies a range or display strings, goes through
 * notifyValueChanged. That method sends an accessibility selection event and hands all three
 * current values to one listener. Callers address a wheel by Position and give it either a numeric
 * range or an array of display strings indexed from 0. The enabled state is kept in its own field
 * and pushed down to every wheel.
 */
package com.xiaomi.wearable.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;

import com.xiaomi.wearable2.R;

import app.config.IdRes;

import org.jetbrains.annotations.NotNull;

public class CommonThirdSetPicker extends FrameLayout {

    private static final boolean DEFAULT_ENABLED = true;

    private final NumberPicker leftPicker;
    private final NumberPicker centerPicker;
    private final NumberPicker rightPicker;
    private ThirdSetValueChangedListener valueChangedListener;
    private boolean enabled = DEFAULT_ENABLED;


    public CommonThirdSetPicker(Context context) {
        this(context, null);
    }

    public CommonThirdSetPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonThirdSetPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.layout_birthday_picker, this, true);

        TypedArray customStyles = context.obtainStyledAttributes(attrs, IdRes.styleable.CommonThirdSetPicker);
        // Attribute indexes follow the styleable array: 0 is background fit (default true), 1
        // divider size, 2 text size, 3 label size. The fallbacks are raw pixel values.
        boolean fitBackground = customStyles.getBoolean(0, true);
        int textSize = customStyles.getDimensionPixelSize(2, 20);
        int labelSize = customStyles.getDimensionPixelSize(3, 16);
        int divideSize = customStyles.getDimensionPixelSize(1, 10);
        customStyles.recycle();

        leftPicker = root.findViewById(R.id.picker_left);
        leftPicker.setFormatter(NumberPicker.DEFAULT_FORMATTER);
        // A scroll on this wheel reports all three values, not just its own.
        leftPicker.setOnValueChangedListener((picker, oldVal, newVal) -> notifyValueChanged());
        // Without the background fit, width -2 (WRAP_CONTENT) sizes the wheel to its content and
        // the custom text, label and divider sizes apply. With it, the wheel keeps its layout
        // width and gets the background drawable instead.
        if (!fitBackground) {
            ((LinearLayout.LayoutParams) leftPicker.getLayoutParams()).width = -2;
            leftPicker.setSizes(textSize, labelSize, divideSize);
        } else {
            leftPicker.setBackgroundResource(R.drawable.shape_time_picker_bg);
        }
        centerPicker = root.findViewById(R.id.picker_center);
        centerPicker.setFormatter(NumberPicker.DEFAULT_FORMATTER);
        centerPicker.setOnValueChangedListener((picker, oldVal, newVal) -> notifyValueChanged());
        if (!fitBackground) {
            ((LinearLayout.LayoutParams) centerPicker.getLayoutParams()).width = -2;
            centerPicker.setSizes(textSize, labelSize, divideSize);
        } else {
            centerPicker.setBackgroundResource(R.drawable.shape_time_picker_bg);
        }
        rightPicker = root.findViewById(R.id.picker_right);
        rightPicker.setFormatter(NumberPicker.DEFAULT_FORMATTER);
        rightPicker.setOnValueChangedListener((picker, oldVal, newVal) -> notifyValueChanged());
        if (!fitBackground) {
            ((LinearLayout.LayoutParams) rightPicker.getLayoutParams()).width = -2;
            rightPicker.setSizes(textSize, labelSize, divideSize);
        } else {
            rightPicker.setBackgroundResource(R.drawable.shape_time_picker_bg);
        }

        if (!isEnabled()) {
            setEnabled(false);
        }
    }

    /**
     * Values are read from the wheels at call time, so the listener always gets the current state
     * of all three.
     */
    private void notifyValueChanged() {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        if (valueChangedListener != null) {
            valueChangedListener.onValueChanged(this, getCurrentLeftValue(), getCurrentCenterValue(), getCurrentRightValue());
        }
    }

    public void setLabels(@StringRes int leftLabel, @StringRes int centerLabel, @StringRes int rightLabel) {
        // A zero resource id leaves that wheel's label as it is.
        if (leftLabel != 0) {
            leftPicker.setLabel(getContext().getString(leftLabel));
        }
        if (centerLabel != 0) {
            centerPicker.setLabel(getContext().getString(centerLabel));
        }
        if (rightLabel != 0) {
            rightPicker.setLabel(getContext().getString(rightLabel));
        }
    }

    /**
     * Always notifies the listener when the range is applied.
     */
    public void setPickerRange(int minValue, int maxValue, int value, @NotNull Position position) {
        setPickerRange(minValue, maxValue, value, position, true);
    }

    public void setPickerRange(int minValue, int maxValue, int value, @NotNull Position position, boolean callListener) {
        NumberPicker picker = null;
        // Position must be non-null; a switch on a null enum throws NullPointerException.
        switch (position) {
            case left:
                picker = leftPicker;
                // For the left wheel a matching value alone returns early, so new bounds with the
                // same value are not applied. The center and right wheels also need equal min and
                // max before they skip.
                if (value == getCurrentLeftValue()) {
                    return;
                }
                break;
            case center:
                picker = centerPicker;
                if (value == getCurrentCenterValue()) {
                    if (maxValue == centerPicker.getMaxValue() && minValue == centerPicker.getMinValue()) {
                        return;
                    }
                }
                break;
            case right:
                picker = rightPicker;
                if (value == getCurrentRightValue()) {
                    if (maxValue == rightPicker.getMaxValue() && minValue == rightPicker.getMinValue()) {
                        return;
                    }
                }
                break;
        }

        // Strings set by setDisplayValues are dropped first, so the wheel shows plain numbers over
        // the new range.
        picker.setDisplayedValues(null);
        picker.setMaxValue(maxValue);
        picker.setMinValue(minValue);
        picker.setValue(value);

        // With callListener false the range changes without any callback. A caller can then set
        // several wheels and notify once, or not at all.
        if (callListener) {
            notifyValueChanged();
        }

    }

    public void setVisibilities(boolean leftVisible, boolean centerVisible, boolean rightVisible) {
        // GONE removes a hidden wheel from the layout, so it takes no space.
        leftPicker.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
        centerPicker.setVisibility(centerVisible ? View.VISIBLE : View.GONE);
        rightPicker.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Turns the wheel into an index picker: the range becomes 0 to length-1 and defaultValue is an
     * index. Example: three strings with defaultValue 1 select the second. Unlike setPickerRange
     * there is no early return, and the listener is always notified.
     */
    public void setDisplayValues(String[] displayValues, int defaultValue, Position position) {
        NumberPicker picker = null;
        switch (position) {
            case left:
                picker = leftPicker;
                break;
            case center:
                picker = centerPicker;
                break;
            case right:
                picker = rightPicker;
                break;
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(displayValues.length - 1);
        picker.setDisplayedValues(displayValues);
        picker.setValue(defaultValue);
        notifyValueChanged();
    }

    /**
     * Weights are written into the existing params in place; the casts throw ClassCastException
     * unless the wheels' params are LinearLayout.LayoutParams.
     */
    public void setWeights(int leftWeight, int centerWeight, int rightWeight) {
        ((LinearLayout.LayoutParams) leftPicker.getLayoutParams()).weight = leftWeight;
        ((LinearLayout.LayoutParams) centerPicker.getLayoutParams()).weight = centerWeight;
        ((LinearLayout.LayoutParams) rightPicker.getLayoutParams()).weight = rightWeight;
    }

    public int getCurrentCenterValue() {
        return centerPicker.getValue();
    }

    public int getCurrentLeftValue() {
        return leftPicker.getValue();
    }

    public int getCurrentRightValue() {
        return rightPicker.getValue();
    }

    @Override
    public boolean isEnabled() {
        // Answers from the local field, which setEnabled keeps in step with the view's own flag.
        return this.enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A repeated call with the same state returns without touching the wheels.
        if (this.enabled == enabled) {
            return;
        }
        super.setEnabled(enabled);
        leftPicker.setEnabled(enabled);
        rightPicker.setEnabled(enabled);
        centerPicker.setEnabled(enabled);
        this.enabled = enabled;
    }

    public void setOnValueChangedListener(ThirdSetValueChangedListener listener) {
        this.valueChangedListener = listener;
    }

    public interface ThirdSetValueChangedListener {
        /**
         * The values are the wheels' raw values; after setDisplayValues they are indexes into the
         * string array.
         */
        void onValueChanged(CommonThirdSetPicker picker, int leftValue, int centerValue, int rightValue);
    }

    public enum Position {
        left, center, right
    }


}
