/*
 * Seeds UploadCache and UploadRecordQuery with one stress entry, as if an earlier upload had
 * failed. It then starts a sync for a band that is never connected and waits until that cache
 * entry is gone. The LocalServer shared by the class records the resend, which the test reads back
 * with lastRequest. The device record, the cache and the sync-status record all use the same did,
 * band-did.
 */
package fitness.sync.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.fitness.sync.UploadCache;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.fitness.sync.uploader.data.NormezoDataId;

import device.sync.DeviceEventBus;

import localserver.LocalServer;

import m4.l.m.e.e.status.UploadRecordQuery;
import m4.l.m.e.sync.DeviceSyncManager;

import normezo.device.sync.NormezoWearDevice;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A band sync started from the event bus: band data whose upload failed last time is read from
 * the phone's cache, sent to the server again and dropped from the cache once the server took it.
 * (The band itself is not connected here: it has no new data to give.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.NormezoFitnessUploaderTest")
public class NormezoFitnessUploaderTest {
    /**
     * One server for the class, started on a free port. Its URL is published as the
     * wearable.server property and cleared before it stops.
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
    public void dataLeftFromAFailedUploadIsSentAgainOnTheNextSync() throws Exception {
        AccountManager.get(ApplicationProvider.getApplicationContext())
                .addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
        NormezoWearDevice band = new NormezoWearDevice(new ProductModel.Product());
        DeviceModel.Device device = new DeviceModel.Device();
        device.did = "band-did";
        device.mac = "C8:0F:10:00:00:01";
        band.getDeviceInfo().mac = device.mac;
        band.updateDevice(device);

        // A timestamp in seconds with daily type 3. This one object keys the save, the status
        // update and every later cache read.
        NormezoDataId stress = new NormezoDataId.NormezoDataIdBuilder().setTimestamp(1_700_000_000).setDailyType(3).build();
        UploadCache.saveData(WearableApplication.getInstance(), "band-did", stress, "[{\"stress\":41}]".getBytes());
        UploadRecordQuery.updateSyncStatus("band-did", stress, 1);

        // The manager is initialized with the device before the bus starts its sync.
        DeviceSyncManager.getInstance().initialize(band);
        DeviceEventBus.getInstance().startSync(band);

        // Polls until the cached entry is gone, at most 4800 rounds of 25 ms, about two minutes.
        // On timeout it falls through, and the final assertNull reports the failure.
        for (int i = 0; i < 4800 && UploadCache.readData(WearableApplication.getInstance(), "band-did", stress) != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The resend is looked for on report_data_log, not report_data. Its first data point must
        // carry the cached bytes unchanged as a string.
        LocalServer.Request sent = server.lastRequest("report_data_log");
        assertNotNull(sent);
        JsonObject point = JsonParser.parseString(sent.params.get("data")).getAsJsonObject()
                .getAsJsonArray("datas").get(0).getAsJsonObject();
        assertEquals("normezo_single_stress_record", point.get("key").getAsString());
        assertEquals("[{\"stress\":41}]", point.get("value").getAsString());
        assertNull(UploadCache.readData(WearableApplication.getInstance(), "band-did", stress));
    }
}
