/*
 * Tests binding a scanned BLE StandInWatch from DeviceBindFragment against a LocalServer that
 * holds the shipped product catalogue. openBindScreen adds an account, registers PRODUCT, sets the
 * watch's pairing behaviour, scans for the watch by name, and opens the bind screen with the
 * resulting ScanDeviceBean, then agrees to the privacy dialog. Each test then lets settle run the
 * BLE callbacks and HTTP threads until the outcome appears: the watch becomes the current device,
 * it gets paired first, a declined pairing shows a hint, or a watch already bound to another user
 * is refused. bindRequests counts bind_device2 calls before and after, so a failed bind can be
 * shown to have registered nothing.
 */
package device.bind.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.miot.core.bluetooth.ble.BleDevice;
import com.xiaomi.miot.core.bluetooth.ble.callback.DeviceScanListener;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable.home.devices.common.device.add.ScanDeviceBean;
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
import java.util.Arrays;
import java.util.List;

import app.bluetooth.connect.DeviceManager;
import app.bluetooth.core.BleBridge;
import app.product.ProductInfoMapper;
import localserver.LocalServer;
import product.cache.ProductCache;
import standin.watch.StandInWatch;

/**
 * Binding a scanned BLE watch from its bind screen: connect, pairing, the watch's account bind
 * with the server's bind key, registration on the server, then the refreshed device list makes it
 * the current device, listed under its product on the server as the README starts it (the catalogue the app ships).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.DeviceBindFragmentTest")
public class DeviceBindFragmentTest {
    /**
     * The service, TX and RX UUIDs appear both in PRODUCT's priv_uuid and in every watch that
     * watch(n) builds, so the app and the watch use the same ones.
     */
    static final String SERVICE = "0000fe95-0000-1000-8000-00805f9b34fb";
    static final String TX = "00000051-0000-1000-8000-00805f9b34fb";
    static final String RX = "00000052-0000-1000-8000-00805f9b34fb";
    /**
     * pd_id 902 is the id the bind screen's product is looked up by, and the id the bound device
     * is checked against; blt_name matches the scanned name "Watch S1".
     */
    static final String PRODUCT = "{\"model\":\"standin.watch.s1\",\"pd_id\":902,\"pd_name\":\"Watch S1\",\"pd_type\":2,"
            + "\"status_android\":3,\"blt_name\":\"Watch S1\",\"priv_uuid\":{\"service\":\"" + SERVICE
            + "\",\"proto_tx\":\"" + TX + "\",\"proto_rx\":\"" + RX + "\"}}";

    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The shipped catalogue lists the product the bound device ends up under, which the
        // current device's product id 902 confirms.
        server = new LocalServer().catalogue(LocalServer.SHIPPED_CATALOGUE).start(0);
        System.setProperty("wearable.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("wearable.server");
        server.stop();
    }

    /** Runs the main looper (BLE callbacks) and gives the HTTP threads time, until done or 20 s. */
    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each of up to 1200 rounds moves looper time on by 200 ms and sleeps 100 ms of real time;
        // the loop stops as soon as done holds.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
    }

    /** A scanned stand-in watch; its bind screen opened from the scan result, privacy terms agreed. */
    private static DeviceBindFragment openBindScreen(StandInWatch watch, Boolean paired) throws Exception {
        // The account name "1001" is the user the watch's boundUser is compared with after a bind.
        AccountManager.get(ApplicationProvider.getApplicationContext())
                .addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
        DeviceScreens.products(PRODUCT);
        watch.powerOn();
        // A three-way Boolean: null makes the watch refuse pairing, true means it is already
        // paired with the phone, and false means it accepts when asked.
        if (paired == null) {
            watch.refusePairing();
        } else if (paired) {
            watch.pairWithPhone();
        } else {
            watch.acceptPairing();
        }

        // the scan screen's result
        List<BleDevice> found = new ArrayList<>();
        // Scans by the name "Watch S1" with no service id filter; results arrive on main-looper
        // callbacks, so the listener is registered before the watch advertises.
        BleBridge.getInstance().scanByNameAndServiceIds(Arrays.asList("Watch S1"), null, new DeviceScanListener() {
            @Override
            public void onDeviceFound(BleDevice device) {
                found.add(device);
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onScanError(int code) {
            }
        });
        watch.advertise();
        settle(() -> !found.isEmpty());
        BleBridge.getInstance().stopScan();
        ScanDeviceBean bean = new ScanDeviceBean();
        bean.setDevice(found.get(0));
        // The product comes from ProductCache under id 902, which matches pd_id in PRODUCT.
        bean.setProductInfo(ProductInfoMapper.toScanProductInfo(ProductCache.getInstance().getProduct(902)));
        Bundle args = new Bundle();
        // The bean under key_param1 is the scan result the bind screen opens with.
        args.putParcelable("key_param1", bean);
        args.putBoolean("key_param2", true);

        DeviceBindFragment screen = DeviceScreens.open(DeviceBindFragment.class, args);
        // agree to the privacy terms
        ((MLAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        return screen;
    }

    private static StandInWatch watch(int n) {
        // The address takes n as its last digit, so n must be a single digit to keep six two-digit
        // groups; the did becomes "standin.did." plus n.
        return new StandInWatch("C8:0F:10:00:00:0" + n, "Watch S1",
                java.util.UUID.fromString(SERVICE), java.util.UUID.fromString(TX), java.util.UUID.fromString(RX))
                .identity("standin.did." + n, "standin.watch.s1");
    }

    private static long bindRequests() {
        // The count covers every test that used this server, so tests compare it before and after
        // rather than against zero.
        return server.requests().stream().filter(r -> r.path.endsWith("bind_device2")).count();
    }

    @Test
    public void scannedWatchIsBoundToTheAccountAndBecomesCurrent() throws Exception {
        StandInWatch watch = watch(7);
        DeviceBindFragment screen = openBindScreen(watch, true);
        // Binding is done once the current device is this watch's did.
        settle(() -> DeviceManager.getInstance().getCurrentDevice() != null
                && "standin.did.7".equals(DeviceManager.getInstance().getCurrentDevice().getDid()));

        TextView bindStep = screen.getView().findViewById(R.id.status_bind_tv);
        assertEquals(screen.getString(R.string.device_bind_success), bindStep.getText().toString());
        // each step keeps a row of its own, also once its image is hidden
        TextView connectStep = screen.getView().findViewById(R.id.status_connect_tv);
        TextView verifyStep = screen.getView().findViewById(R.id.status_verify_tv);
        // The rows must not overlap: each step's bottom lies at or above the next step's top.
        assertTrue(connectStep.getBottom() <= verifyStep.getTop() && verifyStep.getBottom() <= bindStep.getTop());
        assertEquals("1001", watch.boundUser);
        assertEquals("standin.did.7", DeviceManager.getInstance().getCurrentDevice().getDid());
        assertEquals(902, DeviceManager.getInstance().getCurrentDevice().getProductId());
    }

    /** A watch not yet paired with the phone: the binder pairs it (the system's bond broadcasts), then binds. */
    @Test
    public void unpairedWatchIsPairedThenBound() throws Exception {
        StandInWatch watch = watch(9);
        DeviceBindFragment screen = openBindScreen(watch, false);
        settle(() -> DeviceManager.getInstance().getCurrentDevice() != null
                && "standin.did.9".equals(DeviceManager.getInstance().getCurrentDevice().getDid()));

        TextView pairStep = screen.getView().findViewById(R.id.status_verify_tv);
        assertEquals(screen.getString(R.string.device_bind_pair_success), pairStep.getText().toString());
        // The platform adapter reports the watch as bonded, so pairing went through the system.
        assertEquals(android.bluetooth.BluetoothDevice.BOND_BONDED,
                android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice(watch.address).getBondState());
        assertEquals("1001", watch.boundUser);
    }

    /** The owner declines the pairing on the watch: the bind stops with the pairing-failed hint. */
    @Test
    public void declinedPairingBindsNothing() throws Exception {
        StandInWatch watch = watch(6);
        long before = bindRequests();
        DeviceBindFragment screen = openBindScreen(watch, null);
        TextView hint = screen.getView().findViewById(R.id.bind_bottom_result_tv);
        // The failure shows up as the hint text, not as a current-device change.
        settle(() -> hint.getText().toString().startsWith("Pairing failed"));

        assertEquals(true, hint.getText().toString().startsWith("Pairing failed"));
        assertNull(watch.boundUser);
        // No bind request reached the server, and the watch stays unbound.
        assertEquals(before, bindRequests());
    }

    @Test
    public void watchBoundToAnotherAccountIsRefused() throws Exception {
        StandInWatch watch = watch(8);
        // The watch starts out bound to user "2002", so it reports another owner.
        watch.boundUser = "2002";
        long before = bindRequests();
        DeviceBindFragment screen = openBindScreen(watch, true);
        TextView connectStep = screen.getView().findViewById(R.id.status_connect_tv);
        // The connect step falling back to the plain connect text marks it as failed.
        settle(() -> screen.getString(R.string.common_connect).equals(connectStep.getText().toString()));

        // the already-bound notice, the connect step marked failed, nothing registered
        assertEquals(screen.getString(R.string.common_connect), connectStep.getText().toString());
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
        assertEquals("2002", watch.boundUser);
        assertEquals(before, bindRequests());
        // No device model is kept for did 8.
        assertNull(DeviceManager.getInstance().getDeviceModel("standin.did.8"));
    }
}
