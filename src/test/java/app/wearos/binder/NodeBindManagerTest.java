/*
 * Drives the main screen under Robolectric against a LocalServer whose product list holds one
 * watch model, then lets a StandInWearWatch join and follows the whole binding path. The class
 * setup starts the server once and points the app at it through the wearable.server system
 * property before any test runs; teardown clears the property and stops the server. The test signs
 * in an account, opens MainActivity, connects the watch, waits for the offer dialog, clicks its
 * add button and waits until DeviceManager reports a current device. settle pumps the main looper
 * while real time passes, so work on other threads can answer.
 */
package app.wearos.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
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

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.bluetooth.connect.DeviceManager;
import app.wearos.WearosDeviceModel;
import localserver.LocalServer;
import standin.watch.StandInWearWatch;

/**
 * A Wear OS watch that joins the data layer while the main screen is up is offered in a dialog;
 * adding it binds it to the account over the data layer and makes it the current device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.NodeBindManagerTest")
public class NodeBindManagerTest {
    /**
     * Product record used both by the server's products list and by DeviceScreens.products; its
     * model value is the same one the watch reports in its identity below.
     */
    static final String PRODUCT = "{\"model\":\"standin.wearos.w1\",\"pd_id\":701,\"pd_name\":\"Watch W1\",\"pd_type\":1,"
            + "\"status_android\":3,\"blt_name\":\"Watch W1\"}";

    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalServer().start(0);
        System.setProperty("wearable.server", server.url());
        // Stores a one-element products list holding PRODUCT.
        server.putRecord("", "products", JsonParser.parseString("[" + PRODUCT + "]"));
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("wearable.server");
        server.stop();
    }

    private static void settle(BooleanSupplier done) throws InterruptedException {
        // Up to 1200 rounds, each advancing the looper clock 200 ms and sleeping 100 ms of real
        // time, so the wait gives up after about two minutes; it returns without failing, and the
        // asserts that follow report the timeout.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
    }

    @Test
    public void connectedWatchIsOfferedAndBoundOverTheDataLayer() throws Exception {
        AccountManager.get(ApplicationProvider.getApplicationContext())
                .addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
        DeviceScreens.products(PRODUCT);
        Robolectric.buildActivity(MainActivity.class).setup();
        StandInWearWatch watch = new StandInWearWatch("node-w1", "Watch W1");
        watch.protocol.identity("standin.did.w1", "standin.wearos.w1");

        // The offer dialog is shown asynchronously after the watch joins, hence the settle that
        // follows.
        watch.connect("bind_to_miot_server_wear");
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog found = ShadowDialog.getLatestDialog();
        // Clicking the dialog's add button starts the bind; the current device is only set once it
        // completes, which the next settle waits for.
        found.findViewById(R.id.dialog_add_device_btn).performClick();
        settle(() -> DeviceManager.getInstance().getCurrentDevice() != null);

        // The watch records the account that bound it; 1001 is the account name added at the start
        // of the test.
        assertEquals("1001", watch.protocol.boundUser);
        assertTrue(DeviceManager.getInstance().getCurrentDevice() instanceof WearosDeviceModel);
        assertEquals("standin.did.w1", DeviceManager.getInstance().getCurrentDevice().getDid());
    }
}
