package normezo.device.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.device.connect.ConnectCallback;
import app.network.callback.ListCallback;
import app.product.ProductInfoMapper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.hm.health.bt.profile.alert.HMAlertApp;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.bluetooth.ble.BleDevice;
import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.app.keepalive.KeepAliveHelper;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable.home.devices.common.device.add.ScanDeviceBean;
import com.xiaomi.wearable.home.devices.normezo.NormezoBindFragment;
import com.xiaomi.wearable.home.devices.normezo.photo.PhotographFragment;
import com.xiaomi.wearable2.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import product.cache.ProductCache;
import standin.band.StandInBandDevice;

/**
 * Drive a band: the app's band device connects to the band through the band driver (with the key
 * the band was bound with, which the band checks) and sends it an alert; binding a band hands it
 * its key.
 */
@RunWith(DeviceScreens.Runner.class)
public class BandDriveTest {

    /** The app's server setting, read as the app starts: the port of the server a test starts. */
    @BeforeClass
    public static void serverSetting() throws IOException {
        // Port 0 asks the system for any free port; the socket closes at the end of the try so
        // that each test's LocalServer can bind the same port later.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("wearable.server", "http://127.0.0.1:" + free.getLocalPort());
        }
    }

    @AfterClass
    public static void clearServerSetting() {
        System.clearProperty("wearable.server");
    }

    private static LocalServer startServer() throws IOException {
        // Reads the port back from the property, so every test's server listens where the app was
        // told to look.
        return new LocalServer().start(URI.create(System.getProperty("wearable.server")).getPort());
    }

    @Test
    public void connectsTheBandAndShowsAnAlertOnIt() throws Exception {
        StandInBandDevice band = new StandInBandDevice("C8:0F:10:00:00:71", "Band 7");
        band.powerOn();
        NormezoWearDevice wear = new NormezoWearDevice(new ProductModel.Product());
        DeviceModel.Device device = new DeviceModel.Device();
        device.did = "band-7";
        device.mac = band.link.address;
        device.extra_values = new HashMap<>();
        // The band checks this key when the link is made.
        device.extra_values.put("auth_key", "00112233445566778899aabbccddeeff");
        wear.getDeviceInfo().mac = device.mac;
        wear.updateDevice(device);

        boolean[] connected = {false};
        wear.connect(false, new ConnectCallback() {
            @Override
            public void onConnectSuccess() {
                connected[0] = true;
            }

            @Override
            public void onConnectFailure(int code) {
            }
        });
        settle(() -> connected[0]);
        assertTrue(connected[0]);
        // Asserted right after the connect wait, so the firmware version must already be filled in
        // by the time onConnectSuccess has fired.
        assertEquals("V1.0.2.10", wear.getNormezoDevice().getDeviceInfo().getFirmwareVersion());

        wear.alertApp(HMAlertApp.WECHAT, "Anna", "See you at 8");
        // Waits until the band has recorded at least one alert; the next line then checks that
        // exactly one arrived.
        settle(() -> !band.alerts.isEmpty());
        assertEquals(1, band.alerts.size());
        // The band keeps the alert as raw bytes; decoding them as UTF-8 and finding the sender
        // name shows that the name was carried through.
        assertTrue(new String(band.alerts.get(0), StandardCharsets.UTF_8).contains("Anna"));
    }

    /** The band of the account's device list, connected as the app keeps its device connected, stays connected and takes an alert. */
    @Test
    public void theAccountsBandStaysConnectedAndGetsAnAlert() throws Exception {
        StandInBandDevice band = new StandInBandDevice("C8:0F:10:00:00:72", "Band 7");
        LocalServer server = startServer();
        try {
            // Lists the band with its own current key, so the band accepts the link.
            NormezoWearDevice wear = accountBand(server, band, band.authKey);
            // The keep-alive helper starts the connection here instead of a direct connect call,
            // so this covers the path the app uses for its listed device.
            KeepAliveHelper.getInstance().startConnect();
            settle(wear::isConnected);
            assertTrue(wear.isConnected());
            // past the link's connect timeout, it is still up
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
            assertTrue(wear.isConnected());
            assertTrue(wear.getNormezoDevice().isConnected());

            wear.alertApp(HMAlertApp.WECHAT, "Anna", "See you at 8");
            settle(() -> !band.alerts.isEmpty());
            assertEquals(1, band.alerts.size());
            // Disconnects so the link does not stay up into later tests.
            wear.getNormezoDevice().disconnect();
        } finally {
            server.stop();
        }
    }

    /** A band refuses a link with a key it was not bound with. */
    @Test
    public void theBandRefusesAWrongKey() throws Exception {
        StandInBandDevice band = new StandInBandDevice("C8:0F:10:00:00:73", "Band 7");
        LocalServer server = startServer();
        try {
            // A key that differs from the band's, so the band refuses the link.
            NormezoWearDevice wear = accountBand(server, band, "ffeeddccbbaa99887766554433221100");
            KeepAliveHelper.getInstance().startConnect();
            // Waits for both the band's refusal and the app's failed status before asserting
            // either.
            settle(() -> band.refusals > 0 && wear.getConnectStatus() == 1);
            assertEquals(1, band.refusals);
            // the connect failed (DeviceConnectManager's status 1)
            assertEquals(1, wear.getConnectStatus());
            assertFalse(wear.isConnected());
        } finally {
            server.stop();
        }
    }

    /** Once the phone's HID profile connects to the band (the remote shutter), the shutter page tells the band. */
    @Test
    public void theShutterPageTellsTheBandItsHidLink() throws Exception {
        StandInBandDevice band = new StandInBandDevice("C8:0F:10:00:00:74", "Band 7");
        LocalServer server = startServer();
        try {
            NormezoWearDevice wear = accountBand(server, band, band.authKey);
            KeepAliveHelper.getInstance().startConnect();
            settle(wear::isConnected);
            // Opened only after the link is up; the page then receives the broadcast below.
            PhotographFragment page = DeviceScreens.open(PhotographFragment.class, null);

            // State 2 is BluetoothProfile.STATE_CONNECTED in the input-profile connection-state
            // broadcast.
            page.requireActivity().sendBroadcast(new Intent("android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED")
                    .putExtra("android.bluetooth.profile.extra.STATE", 2));
            // The band records the HID status the app sends it; the wait ends once the band holds
            // the value the page sends.
            settle(() -> band.hidStatus == 1);
            assertEquals(1, band.hidStatus);
            wear.getNormezoDevice().disconnect();
        } finally {
            server.stop();
        }
    }

    /**
     * Binding a scanned band from its bind page: the band asks the wearer to tap it (the page says
     * so), the server signs the band's salt, the band takes the new key, and the account lists the
     * band with it.
     */
    @Test
    public void aScannedBandIsBoundOnceTheWearerTapsIt() throws Exception {
        LocalServer server = startServer();
        try {
            // Account 1001 is the uid whose device list is read back from the server below.
            AccountManager.get(ApplicationProvider.getApplicationContext()).addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
            String product = DeviceScreens.product(907, 5, "standin.band.b7");
            // another band product first: the band is listed under its own (the model of the bind check)
            server.putRecord("", "products", JsonParser.parseString("[" + DeviceScreens.product(906, 5, "standin.band.b6") + "," + product + "]"));
            DeviceScreens.products(product);
            StandInBandDevice band = new StandInBandDevice("C8:0F:10:00:00:77", "Band 7");
            String oldKey = band.authKey;
            BleDevice found = new BleDevice();
            found.productId = 907;
            found.model = "standin.band.b7";
            found.name = "Band 7";
            // powerOn returns the band's Bluetooth device, which is wrapped in a scan result with
            // an RSSI of -50, as if a scan had just found it.
            found.scanResult = new ScanResult(band.powerOn(), null, -50, 0);
            ScanDeviceBean bean = new ScanDeviceBean();
            bean.setDevice(found);
            // The product info is looked up by id 907, so the bean carries the same product as the
            // scanned model.
            bean.setProductInfo(ProductInfoMapper.toScanProductInfo(ProductCache.getInstance().getProduct(907)));
            Bundle args = new Bundle();
            // The bind page reads its scanned band from this argument key.
            args.putParcelable("key_param1", bean);

            NormezoBindFragment page = DeviceScreens.open(NormezoBindFragment.class, args);
            // agree to the privacy terms
            ((MLAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            TextView tapHint = page.getView().findViewById(R.id.device_bind_des_tv);
            // The tap is sent only once the band is asking for one and the page shows its hint.
            settle(() -> band.knocking && tapHint.getVisibility() == View.VISIBLE);
            assertEquals(page.getString(R.string.device_confirm_binding), tapHint.getText().toString());

            band.tap();
            TextView bindStep = page.getView().findViewById(R.id.status_bind_tv);
            settle(() -> page.getString(R.string.device_bind_success).equals(bindStep.getText().toString()));
            assertEquals(page.getString(R.string.device_bind_success), bindStep.getText().toString());
            // A changed key shows that the band took the new key from the bind.
            assertNotEquals(oldKey, band.authKey);
            // The server keeps the device list under account 1001; its first entry is the newly
            // bound band.
            JsonObject listed = server.record("1001", "devices").getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
            assertEquals(band.link.address, listed.get("mac").getAsString());
            assertEquals(907, listed.get("pd_id").getAsInt());
            // The listed key equals the band's new key, so the account and the band agree for the
            // next connect.
            assertEquals(band.authKey, listed.getAsJsonObject("extra_values").get("auth_key").getAsString());
            // Disconnects by address so the bound band's link does not stay up into other tests.
            DeviceManager.getInstance().disconnectDevice(band.link.address);
        } finally {
            server.stop();
        }
    }

    /** The signed-in account lists the band (with its key), and its device list is loaded as the current device. */
    private static NormezoWearDevice accountBand(LocalServer server, StandInBandDevice band, String key) throws Exception {
        // Adds account 1001, the uid that the device list below is stored under.
        AccountManager.get(ApplicationProvider.getApplicationContext()).addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
        // The product's model and pd_id 720 match the device record below, so the listed band
        // resolves to this product.
        server.putRecord("", "products", JsonParser.parseString(
                "[{\"model\":\"standin.band.b7\",\"pd_id\":720,\"pd_name\":\"Band 7\",\"pd_type\":5,\"status_android\":3}]"));
        List<Integer> fetched = new ArrayList<>();
        // Fetches the products and waits for the result, so the product is known before the device
        // list is loaded.
        ProductCache.getInstance().fetchProducts(1).subscribe(fetched::addAll);
        settle(() -> !fetched.isEmpty());
        server.putRecord("1001", "devices", JsonParser.parseString("{\"list\":[{\"did\":\"band-7\",\"name\":\"Band 7\",\"mac\":\""
                + band.link.address + "\",\"model\":\"standin.band.b7\",\"pd_id\":720,\"extra_values\":{\"auth_key\":\"" + key + "\"}}]}"));
        // The band is powered only after the server records are in place.
        band.powerOn();
        boolean[] listed = {false};
        app.bluetooth.connect.DeviceManager.getInstance().requestDevices(new ListCallback<DeviceModel.Device>() {
            @Override
            public void onSuccess(List<DeviceModel.Device> devices) {
                listed[0] = true;
            }
        });
        // Waits for the device list to load; the current device is then taken from the manager and
        // cast to NormezoWearDevice.
        settle(() -> listed[0]);
        return (NormezoWearDevice) app.bluetooth.connect.DeviceManager.getInstance().getCurrentDevice();
    }

    private static void settle(BooleanSupplier condition) throws InterruptedException {
        // Stops after 12000 rounds of 10 ms looper time plus a 10 ms sleep, about two minutes, and
        // returns without failing; the callers' asserts then fail if the condition never held.
        for (int i = 0; i < 12000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
