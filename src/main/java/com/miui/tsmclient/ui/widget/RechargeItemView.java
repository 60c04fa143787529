/*
 * Appends a value TextView after inflation, so it comes after the children the layout declares.
 * Zero width with weight 1 lets it take the rest of the row, and end gravity puts its text at the
 * right edge.
 */
package com.miui.tsmclient.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One row of the recharge screen: its title (the child the layout gives it) and, at the end, its value. */
public class RechargeItemView extends LinearLayout {
    private TextView mValueTv;

    public RechargeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mValueTv = new TextView(getContext());
        mValueTv.setGravity(Gravity.END);
        addView(mValueTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setValue(CharSequence value) {
        // Works only after onFinishInflate has created mValueTv.
        mValueTv.setText(value);
    }
}
