/*
 * A FrameLayout that draws a CircularProgressDrawable as its background and hands its timing to a
 * ProgressTimer built around the layout. The layout only stores the total time. It passes that
 * time, with a fixed update interval, to the timer when startTimer is called. Stopping, the
 * running state and the finish listener all go through that same timer.
 */
package com.xiaomi.wearable.data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

/**
 * A layout whose background ring sweeps once over the total time; the listener is told when the
 * sweep completes.
 */
public class CircularProgressLayout extends FrameLayout {

    public interface OnTimerFinishedListener {
        void onTimerFinished(CircularProgressLayout layout);
    }

    /**
     * Integer division makes this 16.
     */
    private static final long UPDATE_INTERVAL = 1000 / 60;

    private final CircularProgressDrawable mProgressDrawable;
    private final ProgressTimer mController;
    /**
     * Read only by startTimer, so setTotalTime must be called first; until then it is 0.
     */
    private long mTotalTime;

    public CircularProgressLayout(Context context) {
        this(context, null);
    }

    public CircularProgressLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mProgressDrawable = new CircularProgressDrawable(context);
        setBackground(mProgressDrawable);
        mController = new ProgressTimer(this);
    }

    public CircularProgressDrawable getProgressDrawable() {
        return mProgressDrawable;
    }

    public void setTotalTime(long totalTime) {
        mTotalTime = totalTime;
    }

    public void setOnTimerFinishedListener(@Nullable OnTimerFinishedListener listener) {
        // The listener is held by the timer, not the layout; null clears it.
        mController.setListener(listener);
    }

    public void startTimer() {
        mController.startTimer(mTotalTime, UPDATE_INTERVAL);
    }

    public void stopTimer() {
        mController.reset();
    }

    public boolean isTimerRunning() {
        return mController.isTiming();
    }
}
