/*
 * Health area card showing two fixed reminder rows, water and eye, each with an icon, a name and a
 * switch turned on. The base HealthAreaView builds the card and chooses between tip and content.
 * This class fills the rows and forwards a tap on the card's manage view to the
 * OnRemindClickListener set through setOnRemindBtnClickListener.
 */
package com.xiaomi.wearable.health.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.wearable.common.widget.button.ISwitchButton;
import com.xiaomi.wearable.common.widget.button.SwitchButton;
import com.xiaomi.wearable2.R;

public class HealthAlarmView extends HealthAreaView {
    private OnRemindClickListener remindListener;

    public HealthAlarmView(Context context) {
        this(context, null);
    }

    public HealthAlarmView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthAlarmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getTipsText() {
        return R.string.health_alarm_unbind;
    }

    @Override
    public void onClick(View v) {
        // Reacts to any click without checking the view id; the base class registers this listener
        // only on the manage view. With no listener set, the click is dropped.
        if (remindListener != null) {
            remindListener.onRemindClick();
        }
    }

    @Override
    public void updateContent(Object data) {
        // The super call shows the tip for null data, or shows the content and empties the row
        // container, so repeated calls do not stack rows. Data is only tested for null; the rows
        // do not depend on its value.
        super.updateContent(data);

        if (data == null) {
            return;
        }

        for (int i = 0; i < 2; ++i) {
            View view = inflater.inflate(R.layout.layout_health_alarm_item, null);
            ImageView mIcon = view.findViewById(R.id.mIcon);
            TextView mNameView = view.findViewById(R.id.mNameView);
            ISwitchButton mCheckView = (SwitchButton) view.findViewById(R.id.mCheckView);

            mIcon.setImageResource(getIconRes(i));
            mNameView.setText(getItemText(i));
            mCheckView.setChecked(true);

            // The second and last row hides its divider.
            if (i == 1) {
                view.findViewById(R.id.mDividerView).setVisibility(GONE);
            }

            itemsView.addView(view);
        }
    }

    /**
     * Row 0 is water and any other row is eye, both here and in getItemText.
     */
    private int getIconRes(int itemType) {
        return itemType == 0 ? R.drawable.health_water : R.drawable.health_eye;
    }

    private String getItemText(int itemType) {
        return itemType == 0 ? context.getString(R.string.health_water) : context.getString(R.string.health_eye);
    }

    public interface OnRemindClickListener {
        void onRemindClick();
    }

    public void setOnRemindBtnClickListener(OnRemindClickListener listener) {
        remindListener = listener;
    }

    @Override
    public int getLabel() {
        return R.string.health_alarm;
    }

    @Override
    public int getManageText() {
        return R.string.health_alarm_manage;
    }
}
