/*
 * Shows a BMI row with a name label that stretches across the row and a value label at the end.
 * bindData records whether data exists and shows either the formatted BMI or "+". A tap on the
 * value label reaches onAddDataClick only while there is no data, and a tap on the name label
 * always reaches onItemNameClick once a listener is set.
 */
package com.xiaomi.wearable.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.viewlib.chart.util.DecimalFormatUtils;

/**
 * The BMI row of the weight page: "BMI" and the value, or an add action when no height is known
 * (tapping it asks the listener to add the data).
 */
public class WeightBMIItemView extends LinearLayout {

    public interface AddDataClickListener {
        void onItemNameClick();

        void onAddDataClick();
    }

    private final TextView nameView;
    private final TextView valueView;
    private AddDataClickListener listener;
    private boolean hasData;

    public WeightBMIItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        nameView = new TextView(context);
        nameView.setText("BMI");
        // Zero width with weight 1 lets the name take the leftover space and pushes the value to
        // the end.
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        valueView = new TextView(context);
        addView(valueView);
        nameView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemNameClick();
            }
        });
        valueView.setOnClickListener(v -> {
            // hasData gates the add action, so tapping a BMI that is shown does nothing.
            if (listener != null && !hasData) {
                listener.onAddDataClick();
            }
        });
        // The row starts in the no-data state, showing "+".
        bindData(false, 0f, 0f);
    }

    public void setAddDataClickListener(AddDataClickListener listener) {
        this.listener = listener;
    }

    /** height in centimetres; without data the value reads "+", the add action. */
    public void bindData(boolean hasData, float bmi, float height) {
        this.hasData = hasData;
        valueView.setText(hasData ? DecimalFormatUtils.formatDecimal(bmi) : "+");
    }
}
