/*
 * Wraps the platform NumberPicker, which only scrolls over indices 0 to count, and maps each index
 * to minValue + index * step. Every change to min, max, step, formatter or display texts rebuilds
 * the wheel's range and labels in updateWheel. Values passed in or read out go through the same
 * mapping, and a label TextView sits to the right of the wheel.
 */
package com.xiaomi.wearable.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Number wheel with a unit label beside it and a step between values (setIncreaseValue). The
 * wheel itself is the platform picker; it scrolls over indices, each index standing for
 * minValue + index * step.
 */
public class NumberPicker extends LinearLayout {

    public interface Formatter {
        String format(int value);
    }

    public interface OnValueChangedListener {
        void onValueChanged(NumberPicker picker, int oldVal, int newVal);
    }

    /**
     * Plain decimal text, the same result as having no formatter set.
     */
    public static final Formatter DEFAULT_FORMATTER = String::valueOf;

    /**
     * Pads to two digits, so 5 shows as "05"; Locale.US keeps the digits ASCII.
     */
    public static final Formatter TWO_DIGIT_FORMATTER = value -> String.format(Locale.US, "%02d", value);

    private final android.widget.NumberPicker wheel;
    private final TextView labelView;
    private int minValue = 0;
    private int maxValue = 0;
    private int step = 1;
    private Formatter formatter;
    private String[] displayedValues;
    private OnValueChangedListener listener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        wheel = new android.widget.NumberPicker(context);
        // Blocks focus to the wheel's inner edit text, so tapping a number does not open the
        // keyboard.
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(wheel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        labelView = new TextView(context);
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Indices from the wheel are converted to values before they reach the listener.
        wheel.setOnValueChangedListener((picker, oldIndex, newIndex) -> {
            if (listener != null) {
                listener.onValueChanged(this, toValue(oldIndex), toValue(newIndex));
            }
        });
        // Runs once with the defaults (min 0, max 0, step 1), giving a one-entry wheel that shows
        // 0.
        updateWheel();
    }

    private int toValue(int index) {
        // For example, with min 30 and step 5, index 2 stands for 40.
        return minValue + index * step;
    }

    private void updateWheel() {
        // Cleared first so the wheel never pairs old texts with a new range while min and max
        // change.
        wheel.setDisplayedValues(null);
        // Integer division drops a partial step: min 0, max 10, step 3 gives count 3, so the top
        // value is 9, not 10. A max below the min gives count 0.
        int count = Math.max(0, (maxValue - minValue) / step);
        wheel.setMinValue(0);
        wheel.setMaxValue(count);
        // Custom texts are used only when they cover all count + 1 indices; otherwise texts are
        // generated from the formatter.
        if (displayedValues != null && displayedValues.length > count) {
            wheel.setDisplayedValues(displayedValues);
        } else {
            // Texts, not a formatter: the wheel's input filter would drop a value's text larger than its index
            String[] texts = new String[count + 1];
            for (int index = 0; index <= count; index++) {
                texts[index] = formatter != null ? formatter.format(toValue(index)) : String.valueOf(toValue(index));
            }
            wheel.setDisplayedValues(texts);
        }
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        updateWheel();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        updateWheel();
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setIncreaseValue(int step) {
        // Zero or negative steps become 1, so updateWheel and setValue never divide by zero.
        this.step = step > 0 ? step : 1;
        updateWheel();
    }

    public void setValue(int value) {
        // A value maps back to an index by integer division, so 42 with min 30 and step 5 selects
        // 40.
        wheel.setValue((value - minValue) / step);
    }

    public int getValue() {
        return toValue(wheel.getValue());
    }

    public void setFormatter(Formatter formatter) {
        this.formatter = formatter;
        updateWheel();
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        updateWheel();
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        // Only the wheel's own value-change callback reaches this listener; setValue goes straight
        // to the wheel and does not pass through here.
        this.listener = listener;
    }

    public void setOnLongPressUpdateInterval(long interval) {
        wheel.setOnLongPressUpdateInterval(interval);
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    /**
     * Sizes in pixels: the label's text and the gap between the number and its label.
     */
    public void setSizes(int textSize, int labelSize, int divideSize) {
        // The gap is applied as the label's left padding.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
        labelView.setPadding(divideSize, 0, 0, 0);
    }

    public void setTextSizes(int textSize, int textSizeSmall, int labelSize) {
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Passed on so the wheel stops responding too; LinearLayout does not pass the enabled
        // state to its children by itself.
        wheel.setEnabled(enabled);
    }
}
