/*
 * Checks that posting a face-install event on the global event bus makes the Wear OS watch page
 * ask the watch for its face list again. The test binds one device, connects the watch and opens
 * the main activity, then lets it settle. It then clears the recorded paths and polls the main
 * looper until "/watchface" appears or ten seconds pass.
 */
package com.xiaomi.wearable.home.devices.wearos.page;

import static org.junit.Assert.assertTrue;

import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceInstallEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import standin.watch.StandInWearWatch;

/** The Wear OS watch's page on the Device tab. */
@RunWith(DeviceScreens.Runner.class)
public class WearosWatchFragmentTest {

    /** A face was installed on the connected watch: the page asks the watch for its faces again. */
    @Test
    public void installedFaceReloadsTheWatchsFaces() throws Exception {
        DeviceScreens.bind(1);
        StandInWearWatch watch = new StandInWearWatch("node-1", "Device 1");
        watch.connect("bind_to_miot_server_wear");
        Robolectric.buildActivity(MainActivity.class).setup();
        DeviceScreens.settle();
        // Clearing here drops requests made while the page first loaded, so the final check cannot
        // pass on a request sent before the event.
        watch.paths.clear();

        EventBus.getDefault().post(new FaceInstallEvent());
        for (long end = System.currentTimeMillis() + 10_000;
             !watch.paths.contains("/watchface") && System.currentTimeMillis() < end; ) {
            // Each pass runs queued main-thread work, then sleeps so work on other threads can
            // post back; the loop ends as soon as the path shows up.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        assertTrue(watch.paths.toString(), watch.paths.contains("/watchface"));
    }
}
