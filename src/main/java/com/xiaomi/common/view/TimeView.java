/*
 * Shows the current time of day as hours and minutes and refreshes it on each minute boundary.
 * startTicking renders the time and posts itself again through the handler, while stopTicking
 * removes that pending post. Ticking starts on attach when the view is visible and whenever it
 * becomes visible, and stops on detach or when it is hidden.
 */
package com.xiaomi.common.view;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Displays the time of the day (eg. 10:31) with auto-updates
 */
public class TimeView extends TextView {

    private TimeZone timeZone = TimeZone.getDefault();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

    /**
     * Bound to the looper of the thread that builds the view, so ticks run on that thread.
     */
    private final Handler handler = new Handler();
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            startTicking();
        }
    };
    private static final long MINUTE_MILLIS = TimeUnit.MINUTES.toMillis(1);


    public TimeView(Context context) {
        super(context);
    }

    public TimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private String formatTime(long timeMs) {
        // Picks 12- or 24-hour digits from the system setting. The 12-hour pattern has no AM/PM
        // marker, so 14:05 shows as 02:05.
        String format = Boolean.FALSE == DateFormat.is24HourFormat(getContext()) ? "hh:mm" : "HH:mm";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        simpleDateFormat.setTimeZone(timeZone);
        return simpleDateFormat.format(new Date(timeMs));
    }

    private void startTicking() {
        // Removing any pending tick first keeps at most one tick queued, however often this is
        // called.
        stopTicking();

        long now = System.currentTimeMillis();

        updateText(now);

        // Waits until the next whole minute: at 42,500 ms past a minute the delay is 17,500 ms.
        long delay = MINUTE_MILLIS - (now % MINUTE_MILLIS);
        handler.postDelayed(tickRunnable, delay);
    }

    private void stopTicking() {
        handler.removeCallbacks(tickRunnable);
    }

    private void updateText(long timeMillis) {
        setText(formatTime(timeMillis));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            startTicking();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping before detach keeps the queued runnable from holding the view after it leaves
        // the window.
        stopTicking();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == VISIBLE) {
            startTicking();
        } else {
            stopTicking();
        }
    }

    public void setTimeZone(TimeZone timeZone) {
        // The new zone shows only from the next tick or restart, since the text is not redrawn
        // here.
        this.timeZone = timeZone;
    }
}
