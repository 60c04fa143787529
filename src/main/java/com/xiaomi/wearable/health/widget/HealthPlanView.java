/*
 * Health area card with two fixed plan rows, outdoor run and indoor swim, each with a progress
 * bar. HealthAreaView builds the card and switches between tip and content. This class fills the
 * rows and passes manage taps to the OnPlanClickListener set through setOnPlanBtnClickListener.
 */
package com.xiaomi.wearable.health.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.wearable.common.widget.CustomCustomProgressBar;
import com.xiaomi.wearable2.R;

public class HealthPlanView extends HealthAreaView {
    private OnPlanClickListener planListener;

    public HealthPlanView(Context context) {
        this(context, null);
    }

    public HealthPlanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthPlanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getTipsText() {
        return R.string.health_plan_unbind;
    }

    @Override
    public void onClick(View v) {
        // Only the manage view's id is acted on, and nothing happens without a listener.
        if (v.getId() == R.id.mManageView) {
            if (planListener != null) {
                planListener.onPlanClick();
            }
        }
    }

    @Override
    public void updateContent(Object data) {
        // Null data leaves only the tip; otherwise the base has already emptied the rows. Data is
        // used only in that null test.
        super.updateContent(data);

        if (data == null) {
            return;
        }

        for (int i = 0; i < 2; ++i) {
            View view = inflater.inflate(R.layout.layout_health_plan_item, null);
            TextView mNameView = view.findViewById(R.id.mNameView);
            CustomCustomProgressBar mProgressView = view.findViewById(R.id.mProgressView);

            mNameView.setText(getTypeName(i));
            // Progress is 50 * i and the colour follows parity: row 0 gets 0 in red, row 1 gets 50
            // in blue.
            mProgressView.setValue(50 * i, (i % 2 == 0) ? Color.RED : Color.BLUE);

            // The second and last row drops its divider.
            if (i == 1) {
                view.findViewById(R.id.mDividerView).setVisibility(GONE);
            }

            itemsView.addView(view);
        }
    }

    private String getTypeName(int sportType) {
        return sportType == 0 ? context.getString(R.string.data_type_run_outdoor)
                : context.getString(R.string.data_type_swim_indoor);
    }

    public interface OnPlanClickListener {
        void onPlanClick();
    }

    public void setOnPlanBtnClickListener(OnPlanClickListener listener) {
        planListener = listener;
    }

    @Override
    public int getLabel() {
        return R.string.health_plan;
    }

    @Override
    public int getManageText() {
        return R.string.health_plan_manage;
    }
}
