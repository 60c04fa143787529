package normezo.device.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.device.connect.ConnectCallback;
import app.fitness.db.FitnessDataStore;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.hm.health.bt.sdk.data.HrFreq;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.common.db.table.SyncTimeRecord;

import device.sync.DeviceEventBus;

import localserver.LocalServer;

import m4.l.m.e.sync.DeviceSyncManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import standin.band.StandInBandDevice;

/**
 * The band's heart rate: a heart-rate mode the app turns on reaches the band, and the pulses the
 * band logged come to the server through the app's band data sync (one band link for both: the
 * app's device keeps it across test methods).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.BandHeartRateTest")
public class BandHeartRateTest {
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; url() then gives the address that the property
        // carries.
        server = new LocalServer().start(0);
        System.setProperty("wearable.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("wearable.server");
        server.stop();
    }

    @Test
    public void heartRateTurnedOnReachesTheBandAndItsLogIsUploadedOnSync() throws Exception {
        AccountManager.get(ApplicationProvider.getApplicationContext())
                .addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
        StandInBandDevice band = new StandInBandDevice("C8:0F:10:00:00:77", "Band 7");
        NormezoWearDevice wear = connect(band, "band-hr");

        // the heart-rate settings screen sets the mode off the main thread
        AtomicBoolean done = new AtomicBoolean();
        boolean[] ok = {false};
        new Thread(() -> {
            // ok is written before done is set, and settle reads done through the AtomicBoolean,
            // so the result is visible once the wait ends.
            ok[0] = wear.enableFullHeartRate(HrFreq.FREQ_10);
            done.set(true);
        }).start();
        settle(done::get);
        assertTrue(ok[0]);
        // heartRateModes and heartRateInterval hold what the band received from the app; FREQ_10
        // arrives as an interval of 10.
        assertEquals(Boolean.TRUE, band.heartRateModes.get(0));
        assertEquals(10, band.heartRateInterval);

        // the band measures and logs; the app's band data sync pulls the log and uploads it
        Calendar time = Calendar.getInstance();
        time.add(Calendar.HOUR_OF_DAY, -2);
        // Zeroing the milliseconds makes time.getTimeInMillis() / 1000 an exact second for the
        // comparisons below.
        time.set(Calendar.MILLISECOND, 0);
        band.logHeartRate(time, 71);
        time.add(Calendar.MINUTE, 10);
        // After this add, time holds the second pulse's moment, which the later asserts use.
        band.logHeartRate(time, 84);
        DeviceSyncManager.getInstance().initialize(wear);
        DeviceEventBus.getInstance().startSync(wear);
        // Waits until both the uploaded point and the stored sync time exist.
        settle(() -> hrSent() != null && FitnessDataStore.findLastSyncTime("band-hr", "normezo_manual_heartrate_record") != null);

        // The point's value is itself a JSON array of pulses, oldest first.
        JsonArray pulses = JsonParser.parseString(hrSent()).getAsJsonArray();
        assertEquals(2, pulses.size());
        assertEquals(71, pulses.get(0).getAsJsonObject().get("hrm").getAsInt());
        assertEquals(84, pulses.get(1).getAsJsonObject().get("hrm").getAsInt());
        assertEquals(time.getTimeInMillis() / 1000, pulses.get(1).getAsJsonObject().get("time").getAsLong());
        // the next sync starts from the last pulse
        SyncTimeRecord reached = FitnessDataStore.findLastSyncTime("band-hr", "normezo_manual_heartrate_record");
        assertNotNull(reached);
        assertEquals(time.getTimeInMillis() / 1000, reached.getTime());
    }

    /** The value of the manual heart-rate point the app reported to the server, or null. */
    private static String hrSent() {
        // Scans every request the server recorded and returns the first matching point it finds.
        for (LocalServer.Request request : server.requests()) {
            if (request.path.endsWith("report_data_log")) {
                // The data parameter is a JSON object whose datas array holds keyed points.
                for (com.google.gson.JsonElement point : JsonParser.parseString(request.params.get("data"))
                        .getAsJsonObject().getAsJsonArray("datas")) {
                    JsonObject p = point.getAsJsonObject();
                    if ("normezo_manual_heartrate_record".equals(p.get("key").getAsString())) {
                        return p.get("value").getAsString();
                    }
                }
            }
        }
        return null;
    }

    private static NormezoWearDevice connect(StandInBandDevice band, String did) throws InterruptedException {
        band.powerOn();
        NormezoWearDevice wear = new NormezoWearDevice(new ProductModel.Product());
        DeviceModel.Device device = new DeviceModel.Device();
        device.did = did;
        device.mac = band.link.address;
        device.extra_values = new HashMap<>();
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
        // The device comes back already connected, and the heart-rate test uses this one link for
        // both the setting and the sync.
        return wear;
    }

    private static void settle(BooleanSupplier condition) throws InterruptedException {
        // Stops after 12000 rounds of 10 ms looper time plus a 10 ms sleep, about two minutes,
        // without failing; the callers' asserts report a timeout.
        for (int i = 0; i < 12000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
