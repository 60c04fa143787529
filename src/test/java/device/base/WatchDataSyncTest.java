/*
 * Runs one full data sync for a linked watch against a local HTTP server, whose URL reaches the
 * app through the wearable.server system property. The test saves a user profile and waits until
 * it is stored, then makes the watch answer one data request with a day record id. After startSync
 * it checks that the phone asked for that id and sent the saved weight. It then sends the file and
 * waits for a report_data upload stamped with the day's time. The settle helper polls for up to
 * sixty seconds, advancing the main looper between checks.
 */
package device.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.xiaomi.miot.core.api.model.UserModel;
import app.realm.schema.DatabaseProvider;
import com.xiaomi.wearable.common.db.table.UserProfile;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.bluetooth.connect.DeviceManager;
import app.prefs.UserInfoManager;
import app.sport.launch.LaunchSportTest;
import app.sport.zilong.ZiLongSportingTest;
import device.sync.DeviceEventBus;
import io.realm.Realm;
import localserver.LocalServer;
import proto.payload.PayloadProto.Payload;
import sdk.wear.protocol.nano.packet.BleResponse;
import standin.watch.StandInWatch;

/** A data sync started for the linked watch: the profile goes to the watch, its day's data comes and is uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.WatchDataSyncTest")
public class WatchDataSyncTest {
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; url() then gives the address the app is pointed
        // at.
        server = new LocalServer().start(0);
        System.setProperty("wearable.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        // Clearing the property after the class keeps later test classes from sending requests to
        // a server that is stopped.
        System.clearProperty("wearable.server");
        server.stop();
    }

    @Test
    public void startedSyncReachesTheWatchDataAndUploadsIt() throws Exception {
        StandInWatch watch = LaunchSportTest.linkWatch(null);
        UserModel.UserProfile profile = new UserModel.UserProfile();
        profile.weight = 62;
        profile.height = 170;
        UserInfoManager.getInstance().saveProfile(false, profile);
        // The test waits until a profile row for the current user is found in the database before
        // any sync starts.
        settle(WatchDataSyncTest::profileStored);
        // today's data on the watch: one day record (time, zone, version, daily type 0 file 0)
        int dayTime = (int) (System.currentTimeMillis() / 1000);
        // Seven bytes in little-endian order: a four-byte time in seconds, then three single
        // bytes; the same array is the id the watch lists and the id the file is sent under later.
        byte[] day = ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(dayTime).put((byte) 32).put((byte) 1).put((byte) 0).array();
        // Every reply echoes the request's kind and count; only the kind-8, count-1 request gets
        // the day id, and any other request gets a reply with no data.
        watch.setResponder(request -> {
            Payload reply = new Payload();
            reply.kind = request.kind;
            reply.count = request.count;
            if (request.kind == 8 && request.count == 1) {
                reply.setDataIds(new BleResponse.DataIds().setId(day));
            }
            return reply;
        });

        DeviceEventBus.getInstance().startSync(DeviceManager.getInstance().getCurrentDevice());
        settle(() -> asked(watch, 4) != null);
        // the phone asks for the day's record by the id the watch listed
        assertArrayEquals(day, asked(watch, 4).getDataIds().getId());
        // The weight of 62 saved above must come through in the count-0 data request, read back as
        // the metrics ratio.
        assertEquals(62f, asked(watch, 0).getValueTypeTen().getMetrics().ratio, 0f);

        // The file is sent under the day array, the id the phone asked for, so its contents are
        // matched to that record.
        ZiLongSportingTest.sendFile(watch, day, "day".getBytes());
        settle(() -> uploaded("watch_regular_record"));
        assertTrue(uploaded("watch_regular_record"));
        // the record is kept at the day's time
        assertEquals(dayTime, uploadedTime("watch_regular_record"));
    }

    private static boolean profileStored() {
        try (Realm realm = DatabaseProvider.getRealm()) {
            return realm.where(UserProfile.class).equalTo("userId", UserInfoManager.getInstance().getUserId()).findFirst() != null;
        }
    }

    /** The last data request (kind 8) of the count the watch received, or null. */
    private static Payload asked(StandInWatch watch, int count) {
        Payload found = null;
        // Looping over an array from toArray rather than the live collection; a later match
        // replaces an earlier one, so the last matching request is returned.
        for (Payload request : watch.requests.toArray(new Payload[0])) {
            if (request != null && request.kind == 8 && request.count == count) {
                found = request;
            }
        }
        return found;
    }

    private static boolean uploaded(String key) {
        return uploadedTime(key) != -1;
    }

    /** The timestamp of the first point reported under the key, or -1. */
    private static long uploadedTime(String key) {
        // Each report_data request holds a data parameter with a JSON datas array; the first point
        // whose key matches gives the timestamp.
        for (LocalServer.Request request : server.requests()) {
            if (request.path.endsWith("report_data")) {
                for (JsonElement point : JsonParser.parseString(request.params.get("data")).getAsJsonObject().getAsJsonArray("datas")) {
                    if (key.equals(point.getAsJsonObject().get("key").getAsString())) {
                        return point.getAsJsonObject().get("timestamp").getAsLong();
                    }
                }
            }
        }
        return -1;
    }

    private static void settle(BooleanSupplier condition) throws InterruptedException {
        // When the sixty seconds run out the loop just ends, leaving the caller's assertion to
        // report the failure.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor advances the main looper's clock by 10 ms and runs what falls due; the real
            // sleep then gives other threads time to post work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
