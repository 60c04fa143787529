/*
 * Animates its own height between zero and a remembered full height to collapse or expand. The
 * full height comes from the first measurement after construction, unless setDefViewHeight
 * supplies one earlier. expand, collapse and toggle set the expanded flag and then animate toward
 * it over animationDuration; setExpanded only animates when collapsing.
 */
package com.xiaomi.wearable.data.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ExpandLinearLayout extends LinearLayout {
    /**
     * Always this layout itself; the animator writes its height.
     */
    private View contentView;
    private boolean expanded;
    private long animationDuration;
    private int defViewHeight;

    public ExpandLinearLayout(Context context) {
        this(context,null);
    }

    public ExpandLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initState();
    }


    /**
     * Half the duration is spent waiting and half animating: with the default 300 ms the height
     * stays put for 150 ms, then moves over 150 ms. The direction comes from expanded, so that
     * flag must be set before this call.
     */
    private void animateHeight(long duration) {
        ValueAnimator animator;
        if (expanded) {
            animator = ValueAnimator.ofFloat(0, defViewHeight);
        } else {
            animator = ValueAnimator.ofFloat(defViewHeight, 0);
        }
        animator.setDuration(duration/2);
        animator.setStartDelay(duration/2);
        animator.addUpdateListener(valueAnimator -> {
            float value = (float) valueAnimator.getAnimatedValue();

            // Each frame truncates the animated float to whole pixels and writes it into the
            // layout params.
            setViewHeight(contentView, (int) value);
        });
        animator.start();
    }


    /**
     * Resets the height of the view's layout params
     * @param view the view to update
     * @param height the value in pixels to set as the view's height
     */
    public static void setViewHeight(View view, int height) {
        // Needs layout params already assigned, since it writes into them rather than creating new
        // ones.
        view.getLayoutParams().height = height;
        view.requestLayout();
    }

    private void initState() {
        contentView = this;
        expanded = true;
        animationDuration = 300;

        measureDefaultHeight();
    }

    private void measureDefaultHeight() {
        // Posted so that it runs after the first layout pass has measured the view; before that
        // the measured height is 0. A height already set through setDefViewHeight is kept.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                if(defViewHeight <= 0) {
                    defViewHeight = contentView.getMeasuredHeight();
                }
            }
        });
    }

    public void collapse() {
        expanded = false;
        animateHeight(animationDuration);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if(!expanded) {
            // Collapsing uses a 10 ms duration, which gives a 5 ms delay and 5 ms of motion;
            // passing true only records the flag without animating.
            animateHeight(10);
        }
    }


    public void expand() {
        expanded = true;
        animateHeight(animationDuration);
    }


    public boolean isExpanded(){
        return expanded;
    }

    public void toggle() {
        if (expanded) {
            collapse();
        }  else {
            expand();
        }
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setDefViewHeight(int defViewHeight) {
        this.defViewHeight = defViewHeight;
    }
}
