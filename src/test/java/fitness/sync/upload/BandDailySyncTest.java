/*
 * Connects a band object created in the test to the wear device, logs six minutes of activity on
 * it for yesterday starting at 10:00, runs a device sync, and then inspects what the app posted to
 * a local server. The reported helper searches every recorded report_data request for a given key.
 * The test waits until the estimate record appears, then checks the daily record's timestamp, its
 * lastSyncTime, its step total and its per-minute bytes, and finally the stages of the estimate
 * record.
 */
package fitness.sync.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;
import android.util.Base64;

import androidx.test.core.app.ApplicationProvider;

import app.device.connect.ConnectCallback;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.config.model.ProductModel;

import device.sync.DeviceEventBus;

import localserver.LocalServer;

import m4.l.m.e.sync.DeviceSyncManager;

import normezo.device.sync.NormezoWearDevice;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import standin.band.StandInBandDevice;

/**
 * Sync band data and upload it: a connected band that logged activity minutes yesterday gives them
 * up on the app's sync, and the day's record and its minutes reach the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.BandDailySyncTest")
public class BandDailySyncTest {
    /**
     * Started once for the class; its recorded requests are what reported() searches.
     */
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalServer().start(0);
        System.setProperty("wearable.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("wearable.server");
        server.stop();
    }

    @Test
    public void theDayTheBandLoggedIsUploaded() throws Exception {
        AccountManager.get(ApplicationProvider.getApplicationContext())
                .addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
        // The band is powered on before any connection attempt. Its link address becomes the
        // device record's MAC.
        StandInBandDevice band = new StandInBandDevice("C8:0F:10:00:00:76", "Band 7");
        band.powerOn();
        NormezoWearDevice wear = new NormezoWearDevice(new ProductModel.Product());
        DeviceModel.Device device = new DeviceModel.Device();
        device.did = "band-76";
        device.mac = band.link.address;
        device.extra_values = new HashMap<>();
        device.extra_values.put("auth_key", "00112233445566778899aabbccddeeff");
        // The MAC is set on the wear device's info as well as on the device record before
        // updateDevice is called.
        wear.getDeviceInfo().mac = device.mac;
        wear.updateDevice(device);
        boolean[] connected = {false};
        // Only success is recorded; failure is ignored. A failed connection therefore shows up as
        // the assertTrue after settle times out.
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

        // yesterday from 10:00, six minutes: category, intensity, steps, heart rate
        Calendar start = Calendar.getInstance();
        // start is yesterday at 10:00:00.000 local time, and each logged array is one minute from
        // there.
        start.add(Calendar.DAY_OF_MONTH, -1);
        start.set(Calendar.HOUR_OF_DAY, 10);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        band.logActivity(start, new byte[]{1, 20, 80, 70}, new byte[]{1, 30, 100, 72}, new byte[]{1, 10, 0, 68},
                new byte[]{1, 40, 120, 75}, new byte[]{1, 0, 0, 66}, new byte[]{1, 25, 90, 71});

        // initialize is called before startSync. The wait is only for the estimate record; the
        // daily record is then read without waiting, so the test expects it to have been reported
        // no later.
        DeviceSyncManager.getInstance().initialize(wear);
        DeviceEventBus.getInstance().startSync(wear);
        settle(() -> reported("normezo_app_estimate_record") != null);

        JsonObject day = reported("normezo_regular_record");
        assertNotNull(day);
        Calendar midnight = (Calendar) start.clone();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        // The record's timestamp is yesterday's local midnight in epoch seconds.
        assertEquals(midnight.getTimeInMillis() / 1000, day.get("timestamp").getAsLong());
        JsonObject record = JsonParser.parseString(day.get("value").getAsString()).getAsJsonObject();
        // Expected to be start plus six minutes, the end of the last logged minute (10:06:00).
        assertEquals(start.getTimeInMillis() / 1000 + 6 * 60, record.get("lastSyncTime").getAsLong());
        JsonObject metadata = record.getAsJsonArray("metadata").get(0).getAsJsonObject();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(start.getTime()), metadata.get("date").getAsString());
        // 390 is the sum of the logged steps: 80 + 100 + 0 + 120 + 0 + 90.
        assertEquals(390, JsonParser.parseString(metadata.get("summary").getAsString()).getAsJsonObject()
                .getAsJsonObject("stp").get("ttl").getAsInt());
        // The decoded value holds 4 bytes for each of the day's 1440 minutes, which is 5760 bytes.
        // Index (600 + 3) * 4 + 2 is minute 603 (10:03), byte 2, which holds that minute's 120
        // steps.
        byte[] minutes = Base64.decode(metadata.getAsJsonArray("data").get(0).getAsJsonObject().get("value").getAsString(), Base64.NO_WRAP);
        assertEquals(1440 * 4, minutes.length);
        assertEquals(120, minutes[(600 + 3) * 4 + 2]);

        JsonArray stages = JsonParser.parseString(reported("normezo_app_estimate_record").get("value").getAsString())
                .getAsJsonObject().getAsJsonArray("stages");
        // Four stages from six minutes, the same as the number of logged minutes with nonzero
        // steps (10:00, 10:01, 10:03, 10:05). The asserts check the first stage (minute 600, 80
        // steps) and the last (minute 605).
        assertEquals(4, stages.size());
        assertEquals(600, stages.get(0).getAsJsonObject().get("time").getAsInt());
        assertEquals(80, stages.get(0).getAsJsonObject().get("step").getAsInt());
        assertEquals(605, stages.get(3).getAsJsonObject().get("time").getAsInt());
    }

    /** The last data point of this key the app reported. */
    private static JsonObject reported(String key) {
        // Requests are scanned in the order recorded, and every matching point overwrites found,
        // so the last match wins. null means no matching report was posted. Requests not named
        // report_data, or with no data param, are skipped.
        JsonObject found = null;
        for (LocalServer.Request request : server.requests()) {
            String data = request.params.get("data");
            if (!request.name.startsWith("report_data") || data == null) {
                continue;
            }
            for (com.google.gson.JsonElement point : JsonParser.parseString(data).getAsJsonObject().getAsJsonArray("datas")) {
                if (key.equals(point.getAsJsonObject().get("key").getAsString())) {
                    found = point.getAsJsonObject();
                }
            }
        }
        return found;
    }

    /**
     * Up to 12000 rounds, each advancing the looper clock 10 ms and sleeping 10 ms, so about 120 s
     * at most. It returns without failing when the condition never holds.
     */
    private static void settle(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 12000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
