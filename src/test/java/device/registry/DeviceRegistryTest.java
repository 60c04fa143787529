/*
 * Runs the account's device flow against a local server that is started once for the class and
 * seeded with a two-product catalogue. Each test registers account 1001, fills the product cache,
 * puts a device list for that account on the server and asks the device manager for it. The settle
 * helper advances the main looper and sleeps until a callback flag flips, so results delivered
 * asynchronously are in place before the asserts run. The first test switches the current device,
 * checks the intent the switch starts, and then shrinks the list; the second unbinds a device
 * through its settings page.
 */
package device.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonParser;
import com.xiaomi.miot.core.api.model.DeviceModel.Device;
import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable.home.devices.ble.setting.ui.BleSettingFragment;
import com.xiaomi.wearable2.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.bluetooth.connect.DeviceManager;
import app.bluetooth.connect.DeviceSwitchNotifier;
import app.network.callback.ListCallback;
import localserver.LocalServer;
import product.cache.ProductCache;

/**
 * The account's devices: the product catalogue and the device list come from the server, the
 * user switches the current device (the main screen is told), and a device the server no longer
 * lists is dropped while the current one falls back to the one left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.DeviceRegistryTest")
public class DeviceRegistryTest {
    /**
     * Both tests share this one instance, and nothing here removes the records a test puts, so
     * whatever one test stores stays on the server for the other.
     */
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port. The resulting url is published as the
        // wearable.server property before any request is made.
        server = new LocalServer().start(0);
        System.setProperty("wearable.server", server.url());
        // The catalogue has product ids 710 and 711; the first test expects getProductModel(711)
        // to return the second model in this list.
        server.putRecord("", "products", JsonParser.parseString("["
                + "{\"model\":\"standin.watch.a\",\"pd_id\":710,\"pd_name\":\"Watch A\",\"pd_type\":2,\"status_android\":3},"
                + "{\"model\":\"standin.watch.b\",\"pd_id\":711,\"pd_name\":\"Watch B\",\"pd_type\":2,\"status_android\":3}]"));
    }

    @AfterClass
    public static void stopServer() {
        // The property is cleared before the server stops, so a later class in the same JVM
        // doesn't pick up a dead address.
        System.clearProperty("wearable.server");
        server.stop();
    }

    /**
     * Polls for up to 1200 rounds. Each round advances the main looper's clock by 200 ms, which
     * runs any posted tasks, then sleeps 100 ms of real time so other threads can progress. The
     * worst case is about 120 s of real time. On timeout it returns without failing, so the
     * caller's own assertion reports the problem.
     */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
    }

    /**
     * Both name and model are set to the model string. The last MAC group is productId minus 700
     * written in decimal, so 710 gives "C8:0F:10:00:01:10" and 711 gives "...:11", which keeps the
     * two devices' MACs distinct.
     */
    private static String device(String did, String model, int productId) {
        return "{\"did\":\"" + did + "\",\"name\":\"" + model + "\",\"mac\":\"C8:0F:10:00:01:" + (productId - 700)
                + "\",\"model\":\"" + model + "\",\"pd_id\":" + productId + "}";
    }

    /**
     * Turns the callback-based request into a blocking call. The one-element array is a flag that
     * the anonymous class can set, because a local captured by it must be effectively final. A
     * null list is treated as empty. If onSuccess never runs, settle times out and an empty list
     * is returned.
     */
    private static List<Device> requestDevices() throws InterruptedException {
        List<Device> received = new ArrayList<>();
        boolean[] done = new boolean[1];
        DeviceManager.getInstance().requestDevices(new ListCallback<Device>() {
            @Override
            public void onSuccess(List<Device> devices) {
                if (devices != null) {
                    received.addAll(devices);
                }
                done[0] = true;
            }
        });
        settle(() -> done[0]);
        return received;
    }

    @Test
    public void listFromServerSwitchAndDroppedDevice() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The account name 1001 is the same key under which the device lists are put on the server
        // below.
        AccountManager.get(app).addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
        List<Integer> fetched = new ArrayList<>();
        // Waiting for the fetched ids to arrive ensures the cache is filled before getProductModel
        // reads it.
        ProductCache.getInstance().fetchProducts(1).subscribe(fetched::addAll);
        settle(() -> !fetched.isEmpty());
        assertEquals("standin.watch.b", ProductCache.getInstance().getProductModel(711));

        server.putRecord("1001", "devices", JsonParser.parseString("{\"list\":["
                + device("did.a", "standin.watch.a", 710) + "," + device("did.b", "standin.watch.b", 711) + "]}"));
        // After the first refresh, the first listed device, did.a, is expected to be current.
        assertEquals(2, requestDevices().size());
        assertEquals("did.a", DeviceManager.getInstance().getCurrentDevice().getDid());

        // The switch goes through the notifier rather than the manager. Besides changing the
        // current device, it starts MainActivity with the switch action and the new did as an
        // extra; the next asserts read that intent from the shadow application's started-activity
        // queue.
        DeviceSwitchNotifier.getInstance().switchToDevice(DeviceManager.getInstance().getDeviceModel("did.b"));
        assertEquals("did.b", DeviceManager.getInstance().getCurrentDevice().getDid());
        Intent toMain = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals(MainActivity.ACTION_SWITCH_DEVICE, toMain.getAction());
        assertEquals("did.b", toMain.getStringExtra(MainActivity.KEY_DEVICE));

        // The list is put again without did.b. The refresh must drop did.b's model and, because
        // did.b was current, move the current device to did.a, the only one left.
        server.putRecord("1001", "devices", JsonParser.parseString("{\"list\":[" + device("did.a", "standin.watch.a", 710) + "]}"));
        assertEquals(1, requestDevices().size());
        assertNull(DeviceManager.getInstance().getDeviceModel("did.b"));
        assertEquals("did.a", DeviceManager.getInstance().getCurrentDevice().getDid());
    }

    /** The user unbinds a listed watch in its settings: the server drops it, and the next refresh leaves it out. */
    @Test
    public void unboundDeviceStaysGoneAfterARefresh() throws Exception {
        // Repeats the setup of the first test, so this test doesn't depend on the order in which
        // the tests run.
        AccountManager.get(ApplicationProvider.getApplicationContext()).addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
        List<Integer> fetched = new ArrayList<>();
        ProductCache.getInstance().fetchProducts(1).subscribe(fetched::addAll);
        settle(() -> !fetched.isEmpty());
        server.putRecord("1001", "devices", JsonParser.parseString("{\"list\":["
                + device("did.a", "standin.watch.a", 710) + "," + device("did.b", "standin.watch.b", 711) + "]}"));
        assertEquals(2, requestDevices().size());

        // key_param1 carries the did of the device whose settings page is opened.
        Bundle args = new Bundle();
        args.putString("key_param1", "did.b");
        args.putInt("key_param2", 1);
        BleSettingFragment page = DeviceScreens.open(BleSettingFragment.class, args);
        // Clicking unbind shows a confirmation dialog, and its negative button is the one the test
        // clicks to carry the unbind on. settle then waits until the manager no longer holds
        // did.b.
        page.getView().findViewById(R.id.unbind).performClick();
        ((MLAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(() -> DeviceManager.getInstance().getDeviceModel("did.b") == null);
        // The test never changes the server's two-device record after this point, so getting only
        // one device back shows that the unbind reached the server and was not just a local
        // removal.
        assertEquals(1, requestDevices().size());
        assertNull(DeviceManager.getInstance().getDeviceModel("did.b"));
    }
}
