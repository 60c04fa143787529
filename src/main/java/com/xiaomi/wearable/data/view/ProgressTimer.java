/*
 * Drives the progress ring of a CircularProgressLayout in one of two modes: a countdown that fills
 * the drawable's trim from 0 to 1 over a set time, or an indeterminate spin. startTimer resets
 * both modes and then starts an inner CountDownTimer. Each tick of that timer updates the trim and
 * invalidates the layout. On finish it fills the ring, clears the timing flag and notifies the
 * optional listener. Turning spinning on cancels a running countdown, so the two modes never run
 * together.
 */
package com.xiaomi.wearable.data.view;

import android.os.CountDownTimer;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

class ProgressTimer {
    @VisibleForTesting CountDownTimer timer;
    boolean timing;
    final CircularProgressLayout layout;
    @Nullable CircularProgressLayout.OnTimerFinishedListener listener;
    private boolean spinning;

    ProgressTimer(CircularProgressLayout layout) {
        this.layout = layout;
    }

    @Nullable
    public CircularProgressLayout.OnTimerFinishedListener getListener() {
        return listener;
    }

    void startTimer(long ms, long interval) {
        // Stops any spin and cancels an earlier countdown first, so an old timer cannot keep
        // writing to the trim after the new one starts.
        reset();
        timing = true;
        timer = new ProgressCountDown(ms, interval);
        timer.start();
    }

    public void setListener(@Nullable CircularProgressLayout.OnTimerFinishedListener listener) {
        this.listener = listener;
    }

    void setSpinning(boolean spinning) {
        // Returns early when the value is unchanged, so the drawable's start or stop is not called
        // twice in a row.
        if (this.spinning == spinning) return;
        this.spinning = spinning;
        if (spinning) {
            if (timing) {
                cancelTimer();
            }
            layout.getProgressDrawable().start();
        } else {
            layout.getProgressDrawable().stop();
        }
    }

    boolean isSpinning() {
        return spinning;
    }

    boolean isTiming() {
        return timing;
    }

    void reset() {
        this.setSpinning(false);
        this.cancelTimer();
        layout.getProgressDrawable().setStartEndTrim(0, 0);
    }

    void cancelTimer() {
        // The timing guard means timer is only touched after startTimer has created it. The trim
        // is cleared back to empty on cancel.
        if (timing) {
            timer.cancel();
            timing = false;
            layout.getProgressDrawable().setStartEndTrim(0, 0);
        }
    }

    private class ProgressCountDown extends CountDownTimer {
        private final long duration;

        ProgressCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            duration = millisInFuture;
        }

        @Override
        public void onFinish() {
            layout.getProgressDrawable().setStartEndTrim(0, 1);
            timing = false;
            if (listener != null) {
                listener.onTimerFinished(layout);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The trim end is the fraction of time elapsed. With duration 3000 and 750 ms left, it
            // is 1 - 750/3000 = 0.75.
            layout.getProgressDrawable().setStartEndTrim(0, 1 - (float) millisUntilFinished / duration);
            layout.invalidate();
        }
    }
}
