/*
 * Logs one event through StatClient, waits for the local server to receive a stat_info request,
 * then reads the first entry of its rd array and checks type, key and value. The server runs for
 * the whole class, and its URL reaches the app through the wearable.server property set before any
 * test.
 */
package app.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An event logged for the experience programme is posted to the health server's stat endpoint. */
// A sandbox of its own (the instrumented package is only its key): the app's Application starts once
// per process, as on a phone, and its singletons refuse a second start in a shared sandbox.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.StatClientTest")
public class StatClientTest {
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalServer().start(0);
        System.setProperty("wearable.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("wearable.server");
        // Cleared after the class so the property does not leak into later tests in the process.
        server.stop();
    }

    @Test
    public void trackLogPostsTheEvent() throws Exception {
        StatClient.trackLog("share", "target", "wechat");
        // The post goes out in the background, so this polls every 25 ms for up to 4800 rounds,
        // about two minutes, stopping once the request is logged.
        for (int i = 0; i < 4800 && server.lastRequest("stat_info") == null; i++) {
            Thread.sleep(25);
        }
        LocalServer.Request sent = server.lastRequest("stat_info");
        assertNotNull(sent);
        JsonObject event = sent.data().getAsJsonObject().getAsJsonArray("rd").get(0).getAsJsonObject();
        // The first argument comes back with an app/ prefix as the event type.
        assertEquals("app/share", event.get("type").getAsString());
        assertEquals("target", event.get("key").getAsString());
        assertEquals("wechat", event.get("value").getAsString());
    }
}
