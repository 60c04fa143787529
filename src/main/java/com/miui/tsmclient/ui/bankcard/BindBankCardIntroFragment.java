/*
 * Drives the progress bar of the bank card binding intro screen: once the activity is created, a
 * Timer advances the bar every 300 ms, fast at first and then more slowly, and onDestroy stops and
 * discards the timer.
 */
package com.miui.tsmclient.ui.bankcard;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.miui.tsmclient.ui.BaseCardFragment;
import com.xiaomi.wearable2.R;

import java.util.Timer;
import java.util.TimerTask;

public class BindBankCardIntroFragment extends BaseCardFragment {
    /**
     * Fractional progress, cast down to int for the bar and updated on the timer thread.
     */
    private float mProgress;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private ProgressBar mProgressBar;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.nfc_fragment_bind_bank_card_intro;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        mProgressBar = v.findViewById(R.id.bind_bank_card_progress);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startTimer();
    }

    @Override
    public void onDestroy() {
        stopTimer();
        super.onDestroy();
    }


    private void startTimer() {
        mProgress = 0;
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The step shrinks in three bands: 0 to 41 by 1, then to 80.5 by 0.5, then to
                    // about 96 by 0.2. After that the value stops changing, so the bar never
                    // reaches 100.
                    if (mProgress <= 40) {
                        mProgress++;
                    } else if (mProgress <= 80) {
                        mProgress += 0.5;
                    } else if (mProgress <= 96) {
                        mProgress += 0.2;
                    }
                    mProgressBar.setProgress((int) mProgress);
                }
            };
        }
        mTimer.schedule(mTimerTask, 0, 300);
    }

    private void stopTimer() {
        mProgress = 0;
        if (mTimerTask != null) {
            mTimerTask.cancel();
            // Both are nulled because a cancelled Timer or TimerTask cannot be scheduled again, so
            // startTimer builds fresh ones.
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
