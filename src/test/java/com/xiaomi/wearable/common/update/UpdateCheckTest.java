/*
 * Serves a fixed check_update JSON from a LocalServer, whose URL reaches the app through the
 * "wearable.server" property. It runs UpdateInfoViewModel.requestUpdate and polls the update
 * LiveData until a value arrives, idling the main looper between sleeps so the posted result is
 * delivered. The first test also passes the release to ApkDownloadViewModel and waits for the
 * shadow DownloadManager to record a request for the APK URL. The second test serves a version
 * code equal to the installed build's and expects an answer that is not offered as an update.
 */
package com.xiaomi.wearable.common.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable.common.update.viewmodel.ApkDownloadViewModel;
import com.xiaomi.wearable.common.update.viewmodel.UpdateInfoViewModel;

import localserver.LocalServer;

import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * The update check asks the update server for the latest release and, when it is newer, hands
 * its APK to the system DownloadManager.
 */
// A sandbox of its own (the instrumented package is only its key): the app's Application starts once
// per process, as on a phone, and its singletons refuse a second start in a shared sandbox.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.UpdateCheckTest")
public class UpdateCheckTest {
    /**
     * Shared by both tests and static for the class-level start and stop; each test sets its own
     * response with put.
     */
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port; url() then includes it.
        server = new LocalServer().start(0);
        System.setProperty("wearable.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("wearable.server");
        server.stop();
    }

    @Test
    public void newerReleaseIsOfferedAndItsApkDownloaded() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The APK URL points at the local server, so the download request can be matched exactly;
        // the shadow records the request without fetching anything.
        String apkUrl = server.url() + "/download/wearable-9.apk";
        // put sets what this path serves; each test sets its own response before requesting, so
        // the tests do not depend on their order.
        server.put("/download/check_update", "application/json", ("{\"versionName\":\"9.0\",\"versionCode\":900,"
                + "\"downloadUrl\":\"" + apkUrl + "\"}").getBytes(StandardCharsets.UTF_8));

        UpdateInfoViewModel updates = new UpdateInfoViewModel(app);
        updates.requestUpdate(false);
        // At most 4800 polls of 25 ms, about two minutes; the value stays null until the server's
        // answer has been posted to the main thread.
        for (int i = 0; i < 4800 && updates.getUpdateInfo().getValue() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(updates.hasUpdate());
        AppUpdateInfo info = updates.getUpdateInfo().getValue();
        assertEquals(900, info.versionCode);
        // The request sent the installed version code as "code"; it is 0, which is why 900 counts
        // as newer.
        assertEquals("0", server.lastRequest("check_update").params.get("code"));

        new ApkDownloadViewModel(app).startDownload(info);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Polled because the request may not yet be enqueued when startDownload returns; this loop
        // does not idle the looper.
        for (int i = 0; i < 4800 && downloads.getRequestCount() == 0; i++) {
            Thread.sleep(25);
        }
        // Exactly one request, so the download was enqueued once and not repeated.
        assertEquals(1, downloads.getRequestCount());
        // the shadow numbers requests from 0
        assertEquals(apkUrl, shadowOf(downloads.getRequest(0)).getUri().toString());
    }

    @Test
    public void aReleaseNotNewerThanTheInstalledOneIsNotOffered() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // the installed build has version code 0 (see the request above)
        server.put("/download/check_update", "application/json",
                "{\"versionName\":\"0.9\",\"versionCode\":0,\"downloadUrl\":\"x.apk\"}".getBytes(StandardCharsets.UTF_8));

        UpdateInfoViewModel updates = new UpdateInfoViewModel(app);
        updates.requestUpdate(false);
        for (int i = 0; i < 4800 && updates.getUpdateInfo().getValue() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // A non-null value shows the check did complete, so the assertion below is not just a
        // timeout.
        assertNotNull(updates.getUpdateInfo().getValue());
        // Version code 0 equals the installed build's code, and an equal release is not newer.
        assertFalse(updates.hasUpdate());
    }
}
