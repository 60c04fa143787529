/*
 * Wraps a ClickCallback and drops any click that comes sooner than the interval after the previous
 * one, timed with the elapsed-realtime clock.
 */
package com.xiaomi.common.util;

import android.os.SystemClock;
import android.view.View;

/**
 * 这类可以避免用户连续快速点击同一按钮带来的问题
 */

public class DebouncedClickListener implements View.OnClickListener {

    private long intervalMillis = 800L; // 两次点击时间间隔，单位毫秒
    private long lastClickMillis = 0L; // 上一次点击的时间
    private ClickCallback callback;

    /**
     *
     * @param intervalMillis 从第一次点击后，过多久允许可以第二次点击
     */
    public  DebouncedClickListener(long intervalMillis, ClickCallback clickCallback) {
        this.intervalMillis = intervalMillis;
        callback = clickCallback;
    }

    public  DebouncedClickListener(ClickCallback clickCallback) {
        callback = clickCallback;
    }

    private boolean isTooFrequent() {
        // The time is updated on every click, dropped ones too: with 800 ms, clicks at 1000, 1500,
        // 2100 and 3000 pass, drop, drop and pass.
        boolean b = SystemClock.elapsedRealtime() - lastClickMillis < intervalMillis;
        lastClickMillis = SystemClock.elapsedRealtime();
        return b;
    }

    @Override
    public void onClick(View v) {
        if (isTooFrequent()) return; //点击过快，不予处理，直接返回
        callback.onClick(v);
    }

    public interface ClickCallback { // 回调点击事件
        void onClick(View v);
    }
}
