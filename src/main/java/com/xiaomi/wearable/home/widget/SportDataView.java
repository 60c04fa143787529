/*
 * A LinearLayout holding two plain TextViews created in code, value first and unit second. It lays
 * them out in the orientation given by attrs, horizontal when none is set.
 */
package com.xiaomi.wearable.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * One figure of the sport screen (time, distance, pace, steps, calories, heart rate): its value
 * and, beside it, its unit.
 */
public class SportDataView extends LinearLayout {
    private final TextView valueView;
    private final TextView unitView;

    public SportDataView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        valueView = new TextView(context);
        unitView = new TextView(context);
        addView(valueView);
        addView(unitView);
    }

    public void setValue(String value) {
        valueView.setText(value);
        // The unit is cleared, so a value set without a unit does not keep the unit from an
        // earlier call.
        unitView.setText(null);
    }

    public void setValueWithUnit(String value, String unit) {
        valueView.setText(value);
        unitView.setText(unit);
    }
}
