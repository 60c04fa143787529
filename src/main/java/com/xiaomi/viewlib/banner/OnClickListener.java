/*
 * Subclasses implement onViewClick, and onClick gates it by time since boot, which wall-clock
 * changes do not affect.
 */
package com.xiaomi.viewlib.banner;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops a click coming sooner than MIN_CLICK_DELAY_TIME after the last one
 * it passed on, so a double tap opens a page only once.
 */
public abstract class OnClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;

    private long lastClickTime = 0L;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Example: clicks at 1000, 1600 and 2100 ms pass, drop and pass, because a dropped click
        // does not move lastClickTime.
        if (lastClickTime == 0L || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onViewClick(v);
        }
    }

    public abstract void onViewClick(View v);
}
