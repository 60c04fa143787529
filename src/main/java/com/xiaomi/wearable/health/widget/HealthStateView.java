/*
 * Fills each row of an inflated layout with an icon and a line of text, in a filled or an empty
 * form depending on whether setData receives a non-null object. A debounced click on each row's
 * container is forwarded to a SegmentClickListener. The row index decides the category: 0 is
 * sleep, 1 is weight, and 2 is pressure.
 */
package com.xiaomi.wearable.health.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable2.R;

public class HealthStateView extends LinearLayout {
    /**
     * The listener is read at click time, so it may be set before or after setData; while it is
     * null, clicks do nothing.
     */
    SegmentClickListener segmentClickListener;
    private final Context context;

    public HealthStateView(Context context) {
        this(context, null, 0);
    }

    public HealthStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_health_state, this);
    }

    /**
     * Index 0 picks sleep and 1 picks weight; every other index, such as 2 or 3, falls to the
     * pressure icon.
     */
    private int iconRes(int index, boolean any) {
        if (index == 0) {
            return any ? R.drawable.health_sleep : R.drawable.health_sleep_no;
        } else if (index == 1) {
            return any ? R.drawable.health_weight : R.drawable.health_weight_disable;
        } else {
            return any ? R.drawable.health_press : R.drawable.health_press_no;
        }
    }

    /**
     * Uses the same index rule as iconRes; the empty form comes from string resources.
     */
    private String stateText(int index, boolean any) {
        if (index == 0) {
            return any ? "睡眠良好" : context.getString(R.string.health_no_sleep);
        } else if (index == 1) {
            return any ? "体重84kg" : context.getString(R.string.health_no_weight);
        } else {
            return any ? "中度压力" : context.getString(R.string.health_no_press);
        }
    }

    /**
     * Only whether the argument is null matters; its content is never read. The loop expects every
     * direct child to hold mIcon, mStateView and container views.
     */
    public void setData(Object any) {
        boolean isAny = any != null;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            ImageView iconImg = view.findViewById(R.id.mIcon);
            iconImg.setImageResource(iconRes(i, isAny));
            TextView stateText = view.findViewById(R.id.mStateView);
            stateText.setText(stateText(i, isAny));
            View container = view.findViewById(R.id.container);
            // Copied into a final local so the lambda captures this row's index rather than the
            // changing loop variable.
            final int finalI = i;
            RxClickHelper.subscribeDebouncedClicks(container, view1 -> {
                if (finalI == 0) {
                    if (segmentClickListener != null) {
                        segmentClickListener.onSleepClick();
                    }
                } else if (finalI == 1) {
                    if (segmentClickListener != null) {
                        segmentClickListener.onWeightClick();
                    }
                } else if (finalI == 2) {
                    if (segmentClickListener != null) {
                        segmentClickListener.onPressClick();
                    }
                }
            });
        }
    }

    public void setOnHealthSegmentItemClickListener(SegmentClickListener listener) {
        this.segmentClickListener = listener;
    }

    public interface SegmentClickListener {
        void onWeightClick();

        void onSleepClick();

        void onPressClick();
    }
}
