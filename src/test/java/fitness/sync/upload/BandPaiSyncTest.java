/*
 * Runs a full band sync end to end. A StandInBandDevice is loaded with PAI history and powered on.
 * A NormezoWearDevice is bound to its address and connected, and then DeviceSyncManager and
 * DeviceEventBus start the sync. A LocalServer shared by the class logs every request, and
 * paiReport picks the PAI data point out of that log. settle pumps the main looper until both that
 * report and the saved PAI goal exist, and only then are their numbers checked.
 */
package fitness.sync.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.device.connect.ConnectCallback;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.hm.health.bt.sdk.pai.PaiGoalData;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.data.util.PaiEntryConverter;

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

import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import standin.band.StandInBandDevice;

/** A band sync started from the event bus reads today's PAI from the band, uploads it and saves the PAI goal. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.BandPaiSyncTest")
public class BandPaiSyncTest {
    /**
     * One server for the whole class; its request log is what paiReport searches.
     */
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so url() is the only way to learn where it
        // listens.
        server = new LocalServer().start(0);
        System.setProperty("wearable.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before the server stops, so no later test class reads the address of a stopped
        // server.
        System.clearProperty("wearable.server");
        server.stop();
    }

    @Test
    public void todaysPaiFromTheBandIsUploadedAndItsGoalSaved() throws Exception {
        // Registers an account with the AccountManager before any device or sync is set up.
        AccountManager.get(ApplicationProvider.getApplicationContext())
                .addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
        StandInBandDevice band = new StandInBandDevice("C8:0F:10:00:00:75", "Band 7");
        Calendar today = Calendar.getInstance();
        // Arguments are the total of 62, then seven daily values, three zone values and three
        // minute counts. The assertions below expect the last daily value (12), the last zone
        // value (6) and the first minute count (30) to reach the report.
        band.pai(today, 62, new float[]{8, 9, 7, 10, 9, 7, 12}, new float[]{2, 4, 6}, new int[]{30, 15, 5});
        band.powerOn();
        NormezoWearDevice wear = new NormezoWearDevice(new ProductModel.Product());
        DeviceModel.Device device = new DeviceModel.Device();
        device.did = "band-75";
        device.mac = band.link.address;
        device.extra_values = new HashMap<>();
        device.extra_values.put("auth_key", "00112233445566778899aabbccddeeff");
        wear.getDeviceInfo().mac = device.mac;
        wear.updateDevice(device);
        // A one-element array lets the anonymous callback set the flag that settle polls.
        // onConnectFailure does nothing, so a failed connect leaves it false and assertTrue
        // reports that after settle runs out.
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

        // The manager is initialized with the same device before startSync; the sync below runs in
        // this order.
        DeviceSyncManager.getInstance().initialize(wear);
        DeviceEventBus.getInstance().startSync(wear);
        // the PAI sync runs after the stress syncs, whose user-info read waits 15 s on a band with no profile
        // (once the sync ends, a "sync_data_finish" report follows the PAI one)
        settle(() -> paiReport() != null && PaiEntryConverter.getPaiGoalData() != null);

        JsonObject point = paiReport();
        assertNotNull(point);
        JsonObject pai = JsonParser.parseString(point.get("value").getAsString()).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(12.0, pai.get("dailyPai").getAsDouble(), 0.001);
        assertEquals(62.0, pai.get("totalPai").getAsDouble(), 0.001);
        assertEquals(6.0, pai.get("highZonePai").getAsDouble(), 0.001);
        assertEquals(30, pai.get("lowZoneMinutes").getAsInt());
        // The report keeps whole seconds. A calendar at 1_700_000_000_123 ms is expected as
        // 1_700_000_000_000.
        assertEquals(today.getTimeInMillis() / 1000 * 1000, pai.get("timestamp").getAsLong());
        PaiGoalData goal = PaiEntryConverter.getPaiGoalData();
        // For a total of 62 the expected goal is 38 (100 − 62) and the suggested time is 76 (2 ×
        // 38).
        assertEquals(38, goal.targetDisparity);
        assertEquals(76, goal.suggestedTime);
    }

    private static JsonObject paiReport() {
        // Scans logged requests in arrival order and returns the first report_data whose first
        // data point carries the PAI key. Points after index 0 of datas are never looked at, and
        // null means no such report was sent yet.
        for (LocalServer.Request sent : server.requests()) {
            if (!sent.path.endsWith("/report_data")) continue;
            JsonObject point = JsonParser.parseString(sent.params.get("data")).getAsJsonObject()
                    .getAsJsonArray("datas").get(0).getAsJsonObject();
            if (point.get("key").getAsString().equals("normezo_pai_record")) return point;
        }
        return null;
    }

    private static void settle(BooleanSupplier condition) throws InterruptedException {
        // Allows up to 12000 rounds of 10 ms looper time plus 10 ms real sleep, about two minutes
        // of wall time, which covers the 15 s user-info wait. On timeout it returns quietly,
        // leaving the failure to the assertions that follow.
        for (int i = 0; i < 12000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
