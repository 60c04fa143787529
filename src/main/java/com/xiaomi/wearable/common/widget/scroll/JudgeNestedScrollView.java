/*
 * Nested scroll view that takes over a touch gesture only when the drag is mostly vertical, so
 * horizontal drags reach child views. ACTION_DOWN resets the running totals. Each ACTION_MOVE adds
 * the absolute x and y travel since the previous event and compares the sums with the system touch
 * slop. After setNeedScroll(false), no move is intercepted.
 */
package com.xiaomi.wearable.common.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

public class JudgeNestedScrollView extends NestedScrollView {

    private float lastX;
    private float lastY;

    private float totalDx;
    private float totalDy;

    private int mTouchSlop;

    private boolean needScroll = true;

    public JudgeNestedScrollView(Context context) {
        this(context, null);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x, y;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDx = totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                x = ev.getX();
                y = ev.getY();

                totalDx += Math.abs(x - lastX);
                totalDy += Math.abs(y - lastY);

                lastX = x;
                lastY = y;

                // Example with a slop of 8: totals of dx 3, dy 10 are intercepted. Totals of dx
                // 12, dy 10 or dx 0, dy 6 are left for the children.
                if (totalDx >= totalDy || totalDy < mTouchSlop || !needScroll) {
                    //横向滑动、竖尺滑动不跟滑动冲突,表向外冒泡
                    return false;
                }
                return true;
            default:
                return super.onInterceptTouchEvent(ev);
        }

        // Reached only after ACTION_DOWN, so the parent still records the start of the gesture for
        // its own scrolling.
        return super.onInterceptTouchEvent(ev);
    }


    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }
}
