/*
 * Runs the ring's countdown on Robolectric's paused main looper, where idleMainLooper advances the
 * looper clock and runs the tasks that fall due, so a 1000 ms timer finishes within 1500 ms. The
 * finish listener restarts the timer only on its first call. The test checks that stopTimer then
 * ends the restarted countdown without a second finish.
 */
package com.xiaomi.wearable.data.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The ring's countdown, as the GPS sport page runs it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CircularProgressLayoutTest {

    /** A countdown that the finish listener starts again runs, and stopTimer stops it. */
    @Test
    public void countdownRestartedOnFinishCanBeStopped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircularProgressLayout layout = new CircularProgressLayout(activity);
        layout.setTotalTime(1000);
        int[] finished = {0};
        // The listener receives the layout as l. finished[0]++ == 0 is true only on the first
        // call, so the timer is restarted at most once.
        layout.setOnTimerFinishedListener(l -> {
            if (finished[0]++ == 0) {
                l.startTimer();
            }
        });

        layout.startTimer();
        // 1500 ms passes the end of the first 1000 ms countdown but is only 500 ms into the
        // restarted one, so there is exactly one finish and the timer is still running.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(1, finished[0]);
        assertTrue(layout.isTimerRunning());

        layout.stopTimer();
        // 2000 ms is longer than a full countdown, so if stopTimer had left anything scheduled,
        // the listener would have run a second time.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertFalse(layout.isTimerRunning());
        assertEquals(1, finished[0]);
    }
}
