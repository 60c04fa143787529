/*
 * Starts a marker's bounce animation with a counting callback and drives the main looper task by
 * task until nothing more is scheduled. It then checks that the callback fired exactly once after
 * the bounce settled.
 */
package com.xiaomi.wearable.data.sportmodel.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/** The start and end markers of the route maps: they pop up, then settle. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.SportMapMarkersTest")
public class SportMapMarkersTest {

    /** The share screens start the replay or the capture from the bounce's callback, so it has to come once. */
    @Test
    public void bounceSettlesOnceAndCallsBackOnce() {
        Marker marker = new Marker(new MarkerOptions().position(new LatLng(39.9, 116.3)));
        AtomicInteger calls = new AtomicInteger();

        // The callback counts its calls, so a repeat would show up as a count above 1.
        SportMapMarkers.startBounceAnimation(marker, calls::incrementAndGet);
        // Runs the tasks that are due now. Delayed animation frames stay queued for the loop
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        // One delayed task is run per round until no task is scheduled. The cap at 3 calls ends
        // the loop even if the animation keeps rescheduling and calling back, while still exposing
        // a second call.
        while (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0 && calls.get() < 3) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }

        assertEquals(1, calls.get());
    }
}
