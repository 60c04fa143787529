/*
 * Drives DfuManager through its static startDfu and addListener, with the DFU library's
 * DfuServiceInitiator describing each run. The first test checks that a start launches DfuService
 * with the device address, and that a second start for the same address is refused while the first
 * is still open. The second test closes runs by hand. finishRun sends a completed-progress
 * broadcast through LocalBroadcastManager and idles the main looper so DfuManager's receiver
 * handles it. That should notify listeners and let another start through.
 */
package com.xiaomi.wearable.common.device.dfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import no.nordicsemi.android.dfu.DfuBaseService;

import no.nordicsemi.android.dfu.DfuServiceInitiator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A DFU run starts the app's DfuService for the device; only one run at a time. */
// A sandbox of its own (the instrumented package is only its key): the app's Application starts once
// per process, as on a phone, and its singletons refuse a second start in a shared sandbox.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.DfuManagerTest")
public class DfuManagerTest {

    @Test
    public void startDfuStartsTheServiceOnce() {
        Application app = ApplicationProvider.getApplicationContext();
        String mac = "C4:7C:8D:6A:00:01";
        // The zip Uri is never read, because Robolectric only records the started service and does
        // not run it.
        DfuServiceInitiator initiator = new DfuServiceInitiator(mac).setZip(Uri.parse("file:///sdcard/fw.zip"));

        assertTrue(DfuManager.startDfu(app, mac, initiator));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DfuService.class.getName(), service.getComponent().getClassName());
        // The address travels under the library's EXTRA_DEVICE_ADDRESS key, the same key finishRun
        // uses in its broadcast.
        assertEquals(mac, service.getStringExtra(no.nordicsemi.android.dfu.DfuBaseService.EXTRA_DEVICE_ADDRESS));

        // No completed broadcast has arrived for the first run, so this second start must return
        // false.
        assertFalse(DfuManager.startDfu(app, mac, new DfuServiceInitiator(mac).setZip(Uri.parse("file:///sdcard/fw.zip"))));
    }

    @Test
    public void aFinishedRunIsReportedAndLetsTheNextStart() {
        Application app = ApplicationProvider.getApplicationContext();
        String mac = "C4:7C:8D:6A:00:02";
        // Sent before the listener is added, so this broadcast cannot set completed; only the one
        // after the start below can.
        finishRun(app, mac);
        // A one-element array, because an anonymous class can only capture effectively final
        // locals, but it can still change an array slot.
        final boolean[] completed = {false};
        DfuManager.addListener(new DfuStateListener() {
            @Override
            public void onProgress(int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            }

            @Override
            public void onError(int error, int errorType, String message) {
            }

            @Override
            public void onConnecting() {
            }

            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected() {
            }

            @Override
            public void onCompleted() {
                completed[0] = true;
            }

            @Override
            public void onAborted() {
            }
        });

        assertTrue(DfuManager.startDfu(app, mac, new DfuServiceInitiator(mac).setZip(Uri.parse("file:///sdcard/fw.zip"))));
        finishRun(app, mac);

        // This already holds right after finishRun, because that method idles the looper and the
        // broadcast is handled before it returns.
        assertTrue(completed[0]);
        // Accepted again because the completed broadcast closed the previous run.
        assertTrue(DfuManager.startDfu(app, mac, new DfuServiceInitiator(mac).setZip(Uri.parse("file:///sdcard/fw.zip"))));
        // Closes this last run too, so the test leaves no run open.
        finishRun(app, mac);
    }

    /** What DfuService broadcasts when a run has completed. */
    private static void finishRun(Application app, String mac) {
        // PROGRESS_COMPLETED in EXTRA_DATA marks the run as done, and the address says which
        // device the run was for.
        Intent done = new Intent(DfuBaseService.BROADCAST_PROGRESS)
                .putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.PROGRESS_COMPLETED)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, mac);
        LocalBroadcastManager.getInstance(app).sendBroadcast(done);
        // LocalBroadcastManager delivers through the main looper, so idling it runs the receivers
        // before this method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
