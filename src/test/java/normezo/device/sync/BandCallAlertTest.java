/*
 * Binds a NormezoWearDevice to a powered-on StandInBandDevice in one of two ways: bound goes
 * through the account's device list, and connect builds the device directly. The first test saves
 * an InCall setting, grants phone permissions and creates NotifySyncService, then checks that a
 * ringing line reaches band.alerts. The second has a WorldClockPresenter push a city to
 * band.worldClock. Every wait goes through settle, which pumps the main looper until the band's
 * recorded state changes. The connected device is kept in a field so the @After hook can close its
 * link after each test.
 */
package normezo.device.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.telephony.TelephonyManager;

import app.device.connect.ConnectCallback;

import com.xiaomi.common.worldclock.TimeZoneItem;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.app.setting.DeviceSettingManager;
import com.xiaomi.wearable.app.setting.settingitem.InCall;
import com.xiaomi.wearable.common.util.PermissionHelper;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable.home.devices.ble.sync.NotifySyncService;
import com.xiaomi.wearable.home.devices.common.worldclock.presenter.WorldClockPresenter;
import com.xiaomi.wearable2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import app.bluetooth.connect.DeviceManager;
import app.prefs.LoginHelper;
import standin.band.StandInBandDevice;

/** Phone calls reach a band as alerts through the app's call listener and notify model; the world clock's cities reach it too. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.BandCallAlertTest")
public class BandCallAlertTest {
    /**
     * Set by each test so disconnect can reach it. It stays null if a test fails before any device
     * is built.
     */
    private NormezoWearDevice wear;

    @After
    public void disconnect() {
        // the band's data channel holds a thread until its link closes
        if (wear != null) {
            wear.getNormezoDevice().disconnect();
        }
    }

    @Test
    public void anIncomingCallRingsOnTheBandWithPhonePermissionsGranted() throws Exception {
        StandInBandDevice band = new StandInBandDevice("C8:0F:10:00:00:79", "Band 79");
        wear = bound(band);
        InCall inCall = new InCall();
        inCall.setIncallNotifyEnabled(true);
        inCall.setIncallContactNotifyEnabled(true);
        inCall.setIncallNameDisplayEnabled(true);
        // The setting is saved asynchronously, so the test waits until findItem sees it before the
        // call state changes.
        DeviceSettingManager.getInstance().saveSettingAsync(false, wear.getDid(), "incall", inCall);
        settle(() -> DeviceSettingManager.getInstance().findItem(wear.getDid(), "incall") != null);
        // the user granted what the app's call listener needs
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted on the application's shadow before the service is created.
        shadowOf(app).grantPermissions(PermissionHelper.getPhonePermissions());
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        // The service is created after the grants and before any call state change.
        Robolectric.buildService(NotifySyncService.class).create();
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);

        // Changing the shadow TelephonyManager's state passes the state and number to registered
        // listeners.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "+8613800000000");
        settle(() -> !band.alerts.isEmpty());
        assertEquals(1, band.alerts.size());
        byte[] alert = band.alerts.get(0);
        // The alert's first byte is expected to be 3, and its bytes read as UTF-8 must hold the
        // caller's number.
        assertEquals(3, alert[0]);
        assertTrue(new String(alert, StandardCharsets.UTF_8).contains("+8613800000000"));

        // the listener also hears the idle line it starts on, which stops any alert
        int stops = band.alertStops;
        // stops was read before this change, so exactly one more stop means this idle state alone
        // ended the alert.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        settle(() -> band.alertStops > stops);
        assertEquals(stops + 1, band.alertStops);
    }

    @Test
    public void worldClockCitiesPickedInTheAppReachTheBand() throws Exception {
        StandInBandDevice band = new StandInBandDevice("C8:0F:10:00:00:79", "Band 79");
        wear = connect(band);
        // The device is selected before the presenter is created and asked to sync.
        DeviceManager.getInstance().selectDevice(wear);
        WorldClockPresenter presenter = new WorldClockPresenter();
        // Attached with a null view; the outcome is checked through the band's payload and the
        // latest toast instead.
        presenter.attachView(null);

        presenter.syncCities(Collections.singletonList(new TimeZoneItem("Japan", "Tokyo", "Asia/Tokyo", "tokyo", System.currentTimeMillis())));
        settle(() -> band.worldClock != null);
        // One city was sent. The payload's first byte is expected to be 1, and its UTF-8 text must
        // hold the city name.
        assertEquals(1, band.worldClock[0]);
        assertTrue(new String(band.worldClock, StandardCharsets.UTF_8).contains("Tokyo"));
        // the band's answer reaches the screen
        String setSuccess = RuntimeEnvironment.getApplication().getString(R.string.common_set_success);
        // The toast appears only after the band answers, so this waits on its text rather than on
        // band.worldClock.
        settle(() -> setSuccess.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(setSuccess, ShadowToast.getTextOfLatestToast());
    }

    /** The band bound to the account (as the device list brings it) and connected as the current device. */
    private static NormezoWearDevice bound(StandInBandDevice band) throws Exception {
        band.powerOn();
        // Registers a product whose id 905 and model match the device record built below.
        DeviceScreens.products(DeviceScreens.product(905, 5, "test.band.b5"));
        DeviceModel.Device device = new DeviceModel.Device();
        device.did = "band-79";
        device.name = "Band 79";
        device.mac = band.link.address;
        device.productId = 905;
        device.model = "test.band.b5";
        device.extra_values = new HashMap<>();
        device.extra_values.put("auth_key", "00112233445566778899aabbccddeeff");
        device.extra_values.put("mac_address", device.mac);
        // This did is made current before the list arrives, so getCurrentDevice below returns the
        // device built from this record. The cast requires that device to be a NormezoWearDevice.
        LoginHelper.setCurrentDevice(device.did);
        DeviceManager.getInstance().onDeviceListReceived(true, new ArrayList<>(Collections.singletonList(device)), null);
        NormezoWearDevice wear = (NormezoWearDevice) DeviceManager.getInstance().getCurrentDevice();
        // The mac is copied into the device info before connecting, as connect does for a directly
        // built device.
        wear.getDeviceInfo().mac = device.mac;
        return connected(wear);
    }

    private static NormezoWearDevice connect(StandInBandDevice band) throws InterruptedException {
        band.powerOn();
        NormezoWearDevice wear = new NormezoWearDevice(new ProductModel.Product());
        DeviceModel.Device device = new DeviceModel.Device();
        device.did = "band-79";
        device.mac = band.link.address;
        device.extra_values = new HashMap<>();
        device.extra_values.put("auth_key", "00112233445566778899aabbccddeeff");
        wear.getDeviceInfo().mac = device.mac;
        wear.updateDevice(device);
        return connected(wear);
    }

    private static NormezoWearDevice connected(NormezoWearDevice wear) throws InterruptedException {
        // A failed connect leaves the flag false, so settle runs out and assertTrue fails.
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
        return wear;
    }

    private static void settle(BooleanSupplier condition) throws InterruptedException {
        // Allows up to 12000 rounds of 10 ms looper time plus 10 ms sleep. On timeout it returns
        // quietly, so the assertion after each wait carries the failure.
        for (int i = 0; i < 12000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
