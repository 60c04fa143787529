/*
 * Row that shows a NamedFloatValue: the name above the unit in a column that fills the spare
 * width, and the signed change at the right.
 */
package com.xiaomi.wearable.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.viewlib.chart.util.DecimalFormatUtils;
import com.xiaomi.wearable.data.bean.NamedFloatValue;

/**
 * One weight comparison row: what it compares with and since when on the left, the change in
 * weight (signed) on the right.
 */
public class WeightItemView extends LinearLayout {

    private final TextView nameView;
    private final TextView unitView;
    private final TextView valueView;

    public WeightItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        nameView = new TextView(context);
        unitView = new TextView(context);
        texts.addView(nameView);
        texts.addView(unitView);
        // Weight 1 with zero width makes the text column take all the space the value label does
        // not need.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        valueView = new TextView(context);
        addView(valueView);
    }

    public void setData(NamedFloatValue data) {
        // data must not be null, since its fields are read directly.
        nameView.setText(data.name);
        unitView.setText(data.unit);
        // The sign is added by hand from the raw value, so a gain gets an explicit "+": 1.5 shows
        // "+" before formatDecimal(1.5), -1.5 gets "-", and 0 gets no sign.
        String value = DecimalFormatUtils.formatDecimal(Math.abs(data.value));
        valueView.setText(data.value > 0 ? "+" + value : data.value < 0 ? "-" + value : value);
    }
}
