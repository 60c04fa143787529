/*
 * Serves a fixed byte body from a local HTTP server and points the client at it through the
 * wearable.server system property. It checks that the fetch writes those exact bytes to the file
 * whose path the callback reports, and that it sends the day count as the days parameter. The
 * callback arrives asynchronously, so the test alternates real sleeps with draining the
 * Robolectric main looper until a result appears or the cap is reached.
 */
package app.ble.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;

import com.xiaomi.wearable.mine.set.WeatherManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The GNSS assistance data the watch needs is downloaded from the server setting's host and kept in a file. */
@RunWith(RobolectricTestRunner.class)
public class WeatherStockClientTest {
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port; its URL is read back with url().
        server = new LocalServer().start(0);
        // Set before any test runs, so the client resolves its host to this server.
        System.setProperty("wearable.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared so that later test classes in the same JVM do not reach a stopped server.
        System.clearProperty("wearable.server");
        server.stop();
    }

    @Test
    public void offlineAssistanceDataIsDownloadedToItsFile() throws Exception {
        byte[] data = "ublox offline 3 days".getBytes(StandardCharsets.UTF_8);
        server.put("/ublox/getOfflineData", "application/octet-stream", data);
        AtomicReference<String> saved = new AtomicReference<>();
        new WeatherStockClient().fetchUbloxData(false, 3, new WeatherManager.ApiResponse<String>() {
            @Override
            public void onResponse(String path) {
                saved.set(path);
            }

            @Override
            public void onError() {
                // Any non-null value ends the wait below, so an error shows up as a failed file
                // read rather than at assertNotNull.
                saved.set("error");
            }
        });
        // Up to 4800 rounds of 25 ms, about 120 s in all. Each round also runs whatever has been
        // posted to the main looper.
        for (int i = 0; i < 4800 && saved.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(saved.get());
        assertArrayEquals(data, Files.readAllBytes(new File(saved.get()).toPath()));
        // The fetch's day count, 3, must reach the server as the days query value.
        assertEquals("3", server.lastRequest("getOfflineData").params.get("days"));
    }
}
