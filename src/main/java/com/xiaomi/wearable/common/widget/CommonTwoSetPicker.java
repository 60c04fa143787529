/*
 * Two-wheel form of the same pattern: left and right NumberPickers inflated from a layout, both
 * reporting through notifyValueChanged. That method sends an accessibility selection event and
 * passes both current values to a single listener. A pickToLeft flag selects which side gets a
 * range or display strings, and the direct value setters skip unchanged values.
 * setCurrentRightValue takes a float and stores it in tenths, so the right wheel's values are in
 * tenths when set that way.
 */
package com.xiaomi.wearable.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;

import com.xiaomi.wearable2.R;

import app.config.IdRes;

public class CommonTwoSetPicker extends FrameLayout {

    private static final boolean DEFAULT_ENABLED = true;

    private final NumberPicker leftPicker;
    private final NumberPicker rightPicker;
    private TwoSetValueChangedListener valueChangedListener;
    private boolean enabled = DEFAULT_ENABLED;

    public CommonTwoSetPicker(Context context) {
        this(context, null);
    }

    public CommonTwoSetPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTwoSetPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.widget_weight_setting_picker, this, true);

        TypedArray customStyles = context.obtainStyledAttributes(attrs, IdRes.styleable.CommonTwoSetPicker);
        // Styleable indexes: 0 is background fit (default true), 1 divider size, 2 text size, 3
        // label size, with raw pixel fallbacks.
        boolean fitBackground = customStyles.getBoolean(0, true);
        int textSize = customStyles.getDimensionPixelSize(2, 20);
        int labelSize = customStyles.getDimensionPixelSize(3, 16);
        int divideSize = customStyles.getDimensionPixelSize(1, 10);
        customStyles.recycle();
        leftPicker = root.findViewById(R.id.left);
        // -2 is WRAP_CONTENT; the custom sizes apply only when the background fit is off.
        if (!fitBackground) {
            ((LinearLayout.LayoutParams) leftPicker.getLayoutParams()).width = -2;
            leftPicker.setSizes(textSize, labelSize, divideSize);
        } else {
            leftPicker.setBackgroundResource(R.drawable.shape_time_picker_bg);
        }

        // Only the left wheel changes its long-press update interval; the right one keeps the
        // picker's default.
        leftPicker.setOnLongPressUpdateInterval(100L);
        leftPicker.setFormatter(NumberPicker.DEFAULT_FORMATTER);
        leftPicker.setOnValueChangedListener((picker, oldVal, newVal) -> notifyValueChanged());

        rightPicker = root.findViewById(R.id.right);
        if (!fitBackground) {
            ((LinearLayout.LayoutParams) rightPicker.getLayoutParams()).width = -2;
            rightPicker.setSizes(textSize, labelSize, divideSize);
        } else {
            rightPicker.setBackgroundResource(R.drawable.shape_time_picker_bg);
        }
        rightPicker.setFormatter(NumberPicker.DEFAULT_FORMATTER);
        rightPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            notifyValueChanged();
        });

        if (!isEnabled()) {
            setEnabled(false);
        }

    }

    private void notifyValueChanged() {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        if (valueChangedListener != null) {
            // Both values are read fresh, so the listener sees the pair as it stands after the
            // change.
            valueChangedListener.onValueChanged(this, getCurrentLeftValue(), getCurrentRightValue());
        }
    }

    public void setLabels(@StringRes int leftLabel, @StringRes int rightLabel) {
        if (leftLabel != 0) {
            leftPicker.setLabel(getContext().getString(leftLabel));
        }
        if (rightLabel != 0) {
            rightPicker.setLabel(getContext().getString(rightLabel));
        }
    }

    /**
     * A call with the current value and the current min and max returns at once, without
     * notifying.
     */
    public void setPickerRange(int minValue, int maxValue, int value, boolean pickToLeft) {
        NumberPicker picker = pickToLeft ? leftPicker : rightPicker;
        // Example: with the left wheel at 0..100 and value 60, the call (0, 100, 60, true) returns
        // at once, while (0, 120, 60, true) applies the new max and notifies.
        boolean sameRange = minValue == picker.getMinValue() && maxValue == picker.getMaxValue();
        if (pickToLeft) {
            if (sameRange && value == getCurrentLeftValue()) {
                return;
            }
        } else {
            if (sameRange && value == getCurrentRightValue()) {
                return;
            }
        }

        // Strings from setDisplayValues are cleared before the range changes.
        picker.setDisplayedValues(null);
        picker.setMaxValue(maxValue);
        picker.setMinValue(minValue);
        picker.setValue(value);
        notifyValueChanged();
    }

    public void setLabels(String leftLabel, String rightLabel) {
        // TextUtils.isEmpty treats null and "" alike, so either keeps the existing label.
        if (!TextUtils.isEmpty(leftLabel)) {
            leftPicker.setLabel(leftLabel);
        }
        if (!TextUtils.isEmpty(rightLabel)) {
            rightPicker.setLabel(rightLabel);
        }
    }

    public void setVisibilities(boolean leftVisible, boolean rightVisible) {
        leftPicker.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
        rightPicker.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The range becomes 0 to length-1 and defaultValue is an index; four strings with defaultValue
     * 3 select the last. This always notifies.
     */
    public void setDisplayValues(String[] displayValues, int defaultValue, boolean pickToLeft) {
        NumberPicker picker = pickToLeft ? leftPicker : rightPicker;
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(displayValues.length - 1);
        picker.setDisplayedValues(displayValues);
        picker.setValue(defaultValue);
        notifyValueChanged();
    }

    public int getCurrentLeftValue() {
        return leftPicker.getValue();
    }

    public int getCurrentRightValue() {
        return rightPicker.getValue();
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    public void setCurrentLeftValue(int value) {
        // An unchanged value returns without notifying.
        if (value == getCurrentLeftValue()) {
            return;
        }
        leftPicker.setValue(value);
        notifyValueChanged();
    }

    /**
     * The value is scaled to tenths, so 2.7 becomes 27 and 3.0 becomes 30.
     */
    public void setCurrentRightValue(float value) {
        // The cast truncates toward zero, so 2.75 becomes 27 and -0.35 becomes -3.
        int pointValue = (int) (10 * value);
        if (pointValue == getCurrentRightValue()) {
            return;
        }
        rightPicker.setValue(pointValue);
        notifyValueChanged();
    }


    @Override
    public void setEnabled(boolean enabled) {
        // An unchanged state returns early. Otherwise both wheels follow, and the field that
        // isEnabled reads is updated last.
        if (this.enabled == enabled) {
            return;
        }
        super.setEnabled(enabled);
        leftPicker.setEnabled(enabled);
        rightPicker.setEnabled(enabled);
        this.enabled = enabled;
    }

    public void setOnValueChangedListener(TwoSetValueChangedListener listener) {
        this.valueChangedListener = listener;
    }

    public interface TwoSetValueChangedListener {
        void onValueChanged(CommonTwoSetPicker picker, int leftValue, int rightValue);
    }

}
