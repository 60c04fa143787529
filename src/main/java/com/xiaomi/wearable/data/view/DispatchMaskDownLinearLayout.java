/*
 * Wraps a line-chart list and a bar-chart list so that a touch cannot start one scrolling while
 * the other is still moving. setRecyclerViews must supply both lists before any touch reaches
 * dispatchTouchEvent, which reads them directly. Each event first drops extra-finger downs. Then,
 * if the line list is not idle and the touch lands inside the bar list's on-screen bounds, both
 * lists are stopped and the event is consumed; otherwise normal dispatch goes on.
 */
package com.xiaomi.wearable.data.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.view.BarChartRecyclerView;
import com.xiaomi.viewlib.chart.view.LineChartRecyclerView;
import com.xiaomi.wearable.common.util.LogUtils2;

public class DispatchMaskDownLinearLayout extends LinearLayout {

    private LineChartRecyclerView lineRecyclerView;

    private BarChartRecyclerView barRecyclerView;

    public DispatchMaskDownLinearLayout(Context context) {
        super(context);
    }

    public DispatchMaskDownLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchMaskDownLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 判断坐标点是否落在view的范围内
     */
    private boolean isPointInView(View v, float rawX, float rawY) {
        // Compares raw screen coordinates against the view's on-screen rectangle, built from its
        // measured size with the edges included. For example, a view at (100, 200) measuring 50x30
        // accepts x 100..150 and y 200..230. A null view never matches.
        if (v != null) {
            int[] temp = new int[2];
            v.getLocationOnScreen(temp);// 获取该view在屏幕中的绝对位置
            int left = temp[0];
            int top = temp[1];
            int right = left + v.getMeasuredWidth();
            int bottom = top + v.getMeasuredHeight();
            return rawY >= top && rawY <= bottom && rawX >= left && rawX <= right;
        }
        return false;
    }

    /**
     * Builds a cancel event at the current uptime with zero coordinates and no meta state, and
     * hands it straight to the given list's dispatch.
     */
    public void sendCancelEvent(RecyclerView target) {
        MotionEvent cancelEvent = MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_CANCEL,
                0f,
                0f,
                0);
        target.dispatchTouchEvent(cancelEvent);
    }

    public void setRecyclerViews(LineChartRecyclerView line, BarChartRecyclerView bar) {
        lineRecyclerView = line;
        barRecyclerView = bar;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 过滤第二指按下的事件
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            // Consumed without dispatch, so children only ever see a single pointer's down.
            return true;
        }
        int scrollState = lineRecyclerView.getScrollState();
        boolean isTouchMov = isPointInView(barRecyclerView, event.getRawX(), event.getRawY());
        // Both conditions are needed: a touch on the bar list while the line list is idle, or any
        // touch outside the bar list, dispatches normally.
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE && isTouchMov) {
           LogUtils2.logInfo("DispatchMaskDown", " LineRecyclerView is scrolling, BarRecyclerView want to scroll, stop All!!");
           // Both lists are stopped, not just the moving one, so neither keeps flinging once the
           // event is consumed.
           lineRecyclerView.stopScroll();
           barRecyclerView.stopScroll();
            // 消费调该事件
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
