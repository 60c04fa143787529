/*
 * Shows a distance with two decimals next to a unit label, and can count the number between values
 * with an accelerate-decelerate animation. The number text is set either directly by
 * setDistanceTxt or on each frame by animateDistance. Each layout pass then shifts the unit label
 * to sit after the number.
 */
package com.xiaomi.wearable.data.sportmodel.share.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable2.R;

public class TraceDistanceView extends RelativeLayout {

    Context context;

    private ShareBoldTextView valueText;
    private ShareBoldTextView unitText;
    private float distance;

    private ValueAnimator animator;


    public TraceDistanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_trace_distance, this);
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * The varargs become the keyframes of the float animator, so (d, 0) counts down from d to 0.
     * Each call replaces the field with a new animator, and cancelAnimation reaches only the
     * latest one.
     */
    public void animateDistance(long duration, float... distance) {

        animator = ValueAnimator.ofFloat(distance);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float animatedDistance = (float) animation.getAnimatedValue();
            valueText.setText(String.format("%.2f",animatedDistance));
        });
        animator.start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        valueText = findViewById(R.id.txtDistance);
        unitText = findViewById(R.id.txtUnit);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The unit margin depends on how many characters the number has, not on which digits are
        // shown. "5.23" has length 4 and gets the width of "0.00" plus 3 dp. "12.34" has length 5
        // and gets the width of "10.00" plus 3 dp. Any other length keeps the plain "0.00" width.
        int length = valueText.getText().length();
        float distanceWidth = valueText.measureTextWidth("0.00");
        if (length == 4) {//一位整数
            distanceWidth += DensityUtils.dp2px(3.0F);
        } else if (length == 5) {
            distanceWidth = valueText.measureTextWidth("10.00") + DensityUtils.dp2px(3.0F);
        }
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) unitText.getLayoutParams();
        layoutParams.setMargins((int) distanceWidth, 0, 0, 0);
        unitText.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams valueLayoutparams = (LayoutParams) valueText.getLayoutParams();
        // The number view is then narrowed or widened to the getTextWidth of its current text.
        valueLayoutparams.width = (int) valueText.getTextWidth();
        valueText.setLayoutParams(valueLayoutparams);

    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * Formats with two decimals, e.g. 5.234 shows as 5.23. The unit margin for the new text is
     * worked out again in onLayout.
     */
    public void setDistanceTxt(float distance) {
        valueText.setText(String.format("%.2f",distance));
        invalidate();
    }
}
