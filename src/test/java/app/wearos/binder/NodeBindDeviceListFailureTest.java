/*
 * Runs a Wear OS watch add with a StandInWearWatch and a LocalServer: the server serves the
 * products list, the main activity starts, the watch connects asking to bind, and the add dialog
 * appears. get_devices is made to fail only after the dialog shows, so the bind succeeds and the
 * failure hits the device-list fetch that follows. The test then requires the failure toast and
 * that the watch recorded user 1001 as bound.
 */
package app.wearos.binder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonParser;
import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable2.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import standin.watch.StandInWearWatch;

/**
 * Adding a found Wear OS watch whose bind succeeds but whose device list then cannot be fetched
 * ends with the add reported as failed (a class of its own: the found-watch search runs once per
 * five minutes of the app's clock, so NodeBindManagerTest's flow can run once per class).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.NodeBindDeviceListFailureTest")
public class NodeBindDeviceListFailureTest {
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalServer().start(0);
        System.setProperty("wearable.server", server.url());
        // The products list served is a one-element array holding NodeBindManagerTest's product,
        // the same record given to DeviceScreens in the test.
        server.putRecord("", "products", JsonParser.parseString("[" + NodeBindManagerTest.PRODUCT + "]"));
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("wearable.server");
        server.stop();
    }

    /**
     * Checks done between steps for up to 1200 rounds of 200 ms looper time and 100 ms real sleep:
     * at most 240 s of app time and two minutes of real time.
     */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
    }

    @Test
    public void aDeviceListFailureAfterTheBindReportsTheAddAsFailed() throws Exception {
        // The account exists before MainActivity starts, and its name 1001 is the user the watch
        // must end up bound to.
        AccountManager.get(ApplicationProvider.getApplicationContext())
                .addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
        DeviceScreens.products(NodeBindManagerTest.PRODUCT);
        Robolectric.buildActivity(MainActivity.class).setup();
        StandInWearWatch watch = new StandInWearWatch("node-w1", "Watch W1");
        watch.protocol.identity("standin.did.w1", "standin.wearos.w1");

        watch.connect("bind_to_miot_server_wear");
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The failing handler goes in only now, so get_devices calls made before the dialog showed
        // got the server's normal answer.
        server.handle("get_devices", (request, s) -> LocalServer.Reply.error(500, 500, "server busy"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_add_device_btn).performClick();
        String failed = ApplicationProvider.getApplicationContext().getString(R.string.device_add_failed);
        // Waits until the latest toast equals the failure text, taken from the resource so any
        // locale matches.
        settle(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

        // The bound user shows the bind reached the watch even though the add was reported as
        // failed.
        assertEquals("1001", watch.protocol.boundUser);
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }
}
