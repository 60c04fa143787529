/*
 * Drives a whole outdoor run against a StandInWatch and a LocalServer: it links the watch with
 * report and records ids, saves a profile with a maximum heart rate, starts the run from the
 * launch page, feeds GPS fixes and a live stats message, then pauses, finishes and sends both
 * files so the app opens the end page. sendFile reproduces the watch's framing on the fitness
 * characteristic by calling the GATT callback of the app's newest BluetoothGatt directly. The
 * server runs once per class and its URL reaches the app through the wearable.server property.
 */
package app.sport.zilong;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.protobuf.nano.MessageNano;
import com.xiaomi.common.util.CrcUtils;
import com.xiaomi.wearable.app.Pages;
import com.xiaomi.wearable.common.base.ui.CommonBaseActivity;
import com.xiaomi.wearable.home.sport.SportEndFragment;
import com.xiaomi.wearable2.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLocationManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import app.bluetooth.connect.DeviceManager;
import app.prefs.UserInfoManager;
import com.xiaomi.miot.core.api.model.UserModel;
import app.sport.launch.LaunchSportTest;
import app.sport.launch.ZiLongLaunchSportFragment;
import fitness.sport.pace.FitnessSportManager;
import localserver.LocalServer;
import proto.payload.MessageTypes;
import proto.payload.PayloadProto.Payload;
import standin.watch.StandInWatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A phone-tracked outdoor run with the watch: live figures, pause, finish, the end screen. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.ZiLongSportingTest")
public class ZiLongSportingTest {

    /**
     * Sport data views keep their number in the first child TextView; the casts fail if that
     * layout changes.
     */
    private static String valueOf(View sportDataView) {
        return ((TextView) ((ViewGroup) sportDataView).getChildAt(0)).getText().toString();
    }

    /**
     * Only ACTION_DOWN is sent with no up event, so the view sees a press that is never released.
     */
    private static void press(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /**
     * The watch sends one file on its fitness characteristic: packets {total, seq, part of id + body
     * + crc32}, each a channel message of frames {0x80, length, 0, data…}, {sequence, data…}.
     */
    public static void sendFile(StandInWatch watch, byte[] id, byte[] body) {
        // The file is the id, then the body, then the CRC32 of both: a 7-byte id and the 6-byte
        // body "report" give 13 + 4 = 17 bytes.
        byte[] content = new byte[id.length + body.length];
        System.arraycopy(id, 0, content, 0, id.length);
        System.arraycopy(body, 0, content, id.length, body.length);
        byte[] file = ByteBuffer.allocate(content.length + 4).put(content).put(CrcUtils.crc32(content)).array();
        // The newest GATT on the watch's shadow device is taken as the one the app listens on.
        List<BluetoothGatt> gatts = ((ShadowBluetoothDevice) Shadow.extract(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(watch.address))).getBluetoothGatts();
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        // The service UUID written out here equals LaunchSportTest.SERVICE.
        BluetoothGattCharacteristic fitness = gatt.getService(UUID.fromString("0000fe95-0000-1000-8000-00805f9b34fb"))
                .getCharacteristic(UUID.fromString(LaunchSportTest.FITNESS));
        int chunk = 32;
        // Rounded-up division: a 17-byte file gives (17 + 31) / 32 = 1 packet, a 40-byte file 2.
        short total = (short) ((file.length + chunk - 1) / chunk);
        for (short seq = 1; seq <= total; seq++) {
            int from = (seq - 1) * chunk;
            byte[] part = Arrays.copyOfRange(file, from, Math.min(file.length, from + chunk));
            // Each packet is total and seq as little-endian shorts, then its slice: 4 + 17 = 21
            // bytes for the report file.
            byte[] packet = ByteBuffer.allocate(4 + part.length).order(ByteOrder.LITTLE_ENDIAN)
                    .putShort(total).putShort(seq).put(part).array();
            // Frames are at most 20 bytes: the first has a 4-byte header and carries up to 16,
            // later ones a 1-byte index and up to 19. A 21-byte packet becomes a 20-byte frame,
            // then a 6-byte frame with index 1.
            for (int offset = 0, frame = 0; offset < packet.length; frame++) {
                int header = frame == 0 ? 4 : 1;
                int len = Math.min(20 - header, packet.length - offset);
                byte[] bytes = new byte[header + len];
                if (frame == 0) {
                    bytes[0] = (byte) 0x80;
                    // Byte 1 holds the whole packet's length; bytes 2 and 3 stay zero from the new
                    // array.
                    bytes[1] = (byte) packet.length;
                } else {
                    bytes[0] = (byte) frame;
                }
                System.arraycopy(packet, offset, bytes, header, len);
                offset += len;
                // The callback is invoked directly right after setValue, so each frame is handled
                // on this thread in order, as a notification from the watch would be.
                fitness.setValue(bytes);
                ((ShadowBluetoothGatt) Shadow.extract(gatt)).getGattCallback().onCharacteristicChanged(gatt, fitness);
            }
        }
    }

    /**
     * Seven bytes: the timestamp as a little-endian int, then 32, 1 and the flags byte; the test
     * passes 0x85 for the report and 0x84 for the records.
     */
    private static byte[] dataId(int timestamp, int flags) {
        return ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN).putInt(timestamp)
                .put((byte) 32).put((byte) 1).put((byte) flags).array();
    }

    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalServer().start(0);
        System.setProperty("wearable.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared once all tests have run, so the property does not reach other classes in the
        // process.
        System.clearProperty("wearable.server");
        server.stop();
    }

    @Test
    public void runShowsLiveFiguresAndEndsOnTheEndScreen() throws Exception {
        // Seconds since the epoch as an int, shared by both ids so they carry the same timestamp.
        int now = (int) (System.currentTimeMillis() / 1000);
        // an outdoor run's report (file type 1) and its records (file type 0)
        byte[] report = dataId(now, 0x85);
        byte[] records = dataId(now, 0x84);
        // Both 7-byte ids back to back, report first; linkWatch makes this the watch's reply to
        // the finish.
        byte[] ids = new byte[14];
        System.arraycopy(report, 0, ids, 0, 7);
        System.arraycopy(records, 0, ids, 7, 7);
        StandInWatch watch = LaunchSportTest.linkWatch(ids);
        // the user's recorded maximum heart rate sets the zones
        UserModel.UserProfile profile = new UserModel.UserProfile();
        profile.record_max_hrm = new UserModel.RecordMaxHrm();
        profile.record_max_hrm.hrm = 200;
        // Saved before the run starts so the zones use 200; with that maximum, the 150 sent later
        // must show as aerobic.
        UserInfoManager.getInstance().saveProfile(false, profile);
        Context app = ApplicationProvider.getApplicationContext();
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((android.app.Application) app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);

        CommonBaseActivity launch = Pages.open(ZiLongLaunchSportFragment.class, null);
        launch.findViewById(R.id.go_btn).performClick();
        CommonBaseActivity sporting = Pages.start(Pages.next());
        LaunchSportTest.settle();
        FitnessSportManager manager = FitnessSportManager.getInstance(DeviceManager.getInstance().getCurrentDevice());
        assertTrue(manager.isRecording());

        // the phone's GPS: about 11 m north every 3 s
        long start = System.currentTimeMillis() / 1000;
        // Nine fixes, each 0.0001° of latitude north of the last and 3 s of looper time later; the
        // eight steps span about 89 m.
        for (int i = 0; i <= 8; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(39.9 + i * 0.0001);
            fix.setLongitude(116.3);
            fix.setAccuracy(5);
            // The fix time follows the planned 3 s spacing, while the elapsed-realtime stamp is
            // taken after the looper moves, so both clocks rise with the fix order.
            fix.setTime((start + 3 * i) * 1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            gps.simulateLocation(fix);
            // Idling after each fix lets the location listener handle it before the next arrives;
            // the short sleep gives background threads a turn.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // the watch's heart rate and steps
        MessageTypes.Stats stats = new MessageTypes.Stats();
        // The screen must then show 120 steps and 150 beats, so valueTwo and valueThree are the
        // fields read as steps and heart rate.
        stats.valueOne = 40;
        stats.valueTwo = 120;
        stats.valueThree = 150;
        Payload live = new Payload();
        // kind 8, count 28 is pushed as a notification, not as the answer to any request.
        live.kind = 8;
        live.count = 28;
        live.setValueTypeTen(new MessageTypes.Event2().setStats(stats));
        watch.notifyReply(MessageNano.toByteArray(live));
        LaunchSportTest.settle();

        String distance = valueOf(sporting.findViewById(R.id.distance));
        // Distance must only exceed 10; the fixes cover far more, so this shows the track was
        // counted without pinning the exact figure.
        assertTrue("distance " + distance, Integer.parseInt(distance) > 10);
        assertEquals("120", valueOf(sporting.findViewById(R.id.steb)));
        View heartRate = sporting.findViewById(R.id.heart_rate_view);
        assertEquals("150", ((TextView) heartRate.findViewById(R.id.heart_rate_tv)).getText().toString());
        assertEquals(app.getString(R.string.heart_rate_distribute_aerobic),
                ((TextView) heartRate.findViewById(R.id.sport_type)).getText().toString());

        // After one press on the action image the manager's state must be 2.
        press(sporting.findViewById(R.id.sport_action_img));
        LaunchSportTest.settle();
        assertEquals(2, manager.getSportState());

        // hold the finish button until its ring runs out
        press(sporting.findViewById(R.id.finish_sport_action));
        LaunchSportTest.settle();
        // State 0 follows the finish, after which the phone asks for the files, which is why they
        // are sent only now.
        assertEquals(0, manager.getSportState());
        // the phone asks for the sport's files; the watch sends them
        sendFile(watch, report, "report".getBytes());
        // An empty body gives 7 + 4 = 11 bytes, one packet and one frame.
        sendFile(watch, records, new byte[0]);
        Intent end = null;
        // Polls for up to 20 settles, about 200 s of looper time, for the app to request the end
        // page once both files are in.
        for (int i = 0; i < 20 && end == null; i++) {
            LaunchSportTest.settle();
            end = Pages.next();
        }
        assertEquals(SportEndFragment.class.getName(), Pages.pageOf(end));
        CommonBaseActivity endPage = Pages.start(end);
        assertEquals(app.getString(R.string.sport_end),
                ((TextView) endPage.findViewById(R.id.sport_end)).getText().toString());
    }
}
