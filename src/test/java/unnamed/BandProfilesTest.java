/*
 * Robolectric tests drive the band profiles against a StandInBand that records every
 * characteristic write and serves scripted replies. Each test checks both what the profile returns
 * and the exact bytes it wrote. Each device test declares the band's services, powers the band on,
 * connects a BleDevice2 or MiBandProtocol and waits for readiness before calling any profile
 * method. Blocking profile calls go through run, which executes them on one shared background
 * thread. That keeps the test thread free for settle to pump the main looper that delivers the
 * band's answers. Two tests check the stress summary and the alert text limits with no band at
 * all.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.hm.health.bt.model.UserInfoExt;
import com.xiaomi.hm.health.bt.profile.alert.HMAlertApp;
import com.xiaomi.hm.health.bt.profile.user.BirthDateExt;
import com.xiaomi.hm.health.bt.profile.user.GenderExt;
import com.xiaomi.hm.health.bt.profile.weather.HMRealtimeWeatherInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import standin.band.StandInBand;

/** The band's profiles drive a connected band: a notification alert, the user profile, the weather. */
@RunWith(RobolectricTestRunner.class)
public class BandProfilesTest {
    /**
     * These are characteristic UUIDs placed in the main service below. The user-info one is also
     * served by the band, so a value the profile writes can be read back.
     */
    private static final java.util.UUID USER_INFO = ByteUtils2.getUuid(8);
    private static final java.util.UUID WEATHER = ByteUtils2.getUuid(14);

    @Test
    public void drivesTheBand() throws Exception {
        StandInBand band = new StandInBand("C8:0F:10:00:00:61", "Band 7");
        // The services are declared before powerOn hands the band to the peripheral. The alert
        // characteristics go into a second service of their own.
        band.service(BaseProfile.UUID_SERVICE_MILI_SERVICE, USER_INFO, WEATHER, BaseProfile.UUID_CHUNKED);
        band.service(AlertProfile.alertServiceUuid, AlertProfile.alertCharacteristicUuid, AlertProfile.alertControlPointUuid);
        band.serveUserInfo(USER_INFO);
        BleDevice2 peripheral = new BleDevice2(ApplicationProvider.getApplicationContext(), band.powerOn());
        peripheral.connect();
        // With a zero wait, awaitReady is only checked, so settle keeps idling the main looper
        // until the peripheral reports ready.
        settle(() -> peripheral.awaitReady(0));

        // a message notification
        AlertProfile alert = new AlertProfile(peripheral);
        // init must succeed first. The alert below is then the first payload recorded on the alert
        // characteristic.
        assertTrue(run(alert::init));
        assertTrue(run(() -> alert.sendAlert(new AlertInfo(HMAlertApp.WECHAT, "Anna", "See you at 8"))));
        // writes maps each characteristic UUID to the payloads written to it, in write order.
        byte[] sent = band.writes.get(AlertProfile.alertCharacteristicUuid).get(0);
        // third-party alert, type 1, the app's icon, then the title (short form: no long values)
        assertArrayEquals(new byte[]{AlertType.ALERT_THIRD_APP.getValue(), 1, HMAlertApp.WECHAT.getValue(), 'A', 'n', 'n', 'a'}, sent);

        // the user profile, written then read back
        UserInfoProfile user = new UserInfoProfile(peripheral);
        UserInfoExt info = new UserInfoExt();
        info.setBirthDate(new BirthDateExt((short) 1990, (byte) 5, (byte) 17));
        info.setGender(GenderExt.FEMALE);
        info.setHeight((short) 168);
        info.setWeight((short) 58);
        info.setUid(20261214);
        // The read goes back through the characteristic the band serves, so each field asserted
        // below must survive the profile's encoding and decoding.
        assertTrue(run(() -> user.setUserInfo(info)));
        UserInfoExt read = run(user::getUserInfo);
        assertNotNull(read);
        assertEquals(1990, read.getBirthDate().getYear());
        assertEquals(17, read.getBirthDate().getDay());
        assertEquals(GenderExt.FEMALE, read.getGender());
        assertEquals(168, read.getHeight());
        assertEquals(58, read.getWeight());
        assertEquals(20261214, read.getUid());

        // the weather now, sent in patches on the chunked characteristic
        WeatherProfile weather = new WeatherProfile(peripheral);
        assertTrue(run(weather::init));
        HMRealtimeWeatherInfo now = new HMRealtimeWeatherInfo();
        // A +05:30 zone checks an offset of whole quarter hours: 5.5 hours times 4 gives the 22
        // asserted in the header.
        Calendar pub = Calendar.getInstance(TimeZone.getTimeZone("GMT+05:30"));
        // 1_797_000_000_000 ms is 1_797_000_000 seconds, the value laid out below.
        pub.setTimeInMillis(1_797_000_000_000L);
        now.setPubTime(pub);
        now.setWeather(3);
        // A negative temperature shows up as the signed byte -4 in the header.
        now.setTemprature(-4);
        now.setWeatherDescription("Snow showers in the afternoon");
        assertTrue(run(() -> weather.setRealtimeWeather(now)));
        // One weather message arrives as a series of writes on the chunked characteristic.
        List<byte[]> patches = band.writes.get(BaseProfile.UUID_CHUNKED);
        assertEquals(3, patches.size());
        // first patch: type 1 (weather) with the first flag; the payload: kind 2, time, zone +5:30 (22 quarters)
        assertEquals((byte) 0x41, patches.get(0)[1]);
        // The last patch keeps type 1 in its low bits but carries 0x80 where the first patch
        // carries 0x40.
        assertEquals((byte) 0x81, patches.get(2)[1]);
        // Bytes 3 to 10 of the first patch are the start of the payload, after the patch header.
        byte[] head = Arrays.copyOfRange(patches.get(0), 3, 11);
        int seconds = 1_797_000_000;
        // The seconds go least significant byte first, followed by the zone in quarters (22), the
        // weather code 3 and the temperature -4.
        assertArrayEquals(new byte[]{2, (byte) seconds, (byte) (seconds >> 8), (byte) (seconds >> 16), (byte) (seconds >> 24), 22, 3, -4}, head);
    }

    @Test
    public void syncsStressReadingsFromTheBand() throws Exception {
        StandInBand band = new StandInBand("C8:0F:10:00:00:62", "Band 7");
        // Characteristic 4 takes the transfer commands asserted at the end, and 5 is where
        // serveTransfer streams the data.
        band.service(BaseProfile.UUID_SERVICE_MILI_SERVICE, ByteUtils2.toUuid(4), ByteUtils2.toUuid(5));
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(1_797_000_000_000L);
        int t1 = 1_797_000_060;
        int t2 = 1_797_000_120;
        // two single measurements: seconds (4 bytes) and stress, behind the packet index
        byte[] packet = {0, (byte) t1, (byte) (t1 >> 8), (byte) (t1 >> 16), (byte) (t1 >> 24), 35,
                (byte) t2, (byte) (t2 >> 8), (byte) (t2 >> 16), (byte) (t2 >> 24), 72};
        // This scripts the band's side of a single-stress transfer from start, with packet as the
        // data it streams.
        band.serveTransfer(ByteUtils2.toUuid(4), ByteUtils2.toUuid(5), ActivityDataProfile.DATA_TYPE_PRESSURE_SINGLE, 2, start, packet);
        BleDevice2 peripheral = new BleDevice2(ApplicationProvider.getApplicationContext(), band.powerOn());
        peripheral.connect();
        settle(() -> peripheral.awaitReady(0));

        // The callbacks are collected in arrival order, so one list comparison checks both their
        // order and their content.
        List<Object> heard = new java.util.ArrayList<>();
        HMSyncPressureTask task = new HMSyncPressureTask(peripheral, start, new IHMPressureDataCallback() {
            @Override
            public void onPressureStart() {
                heard.add("start");
            }

            @Override
            public void onPressureData(List<com.xiaomi.hm.health.bt.profile.gdsp.pressure.HMPressureData> data) {
                heard.addAll(data);
            }

            @Override
            public void onPressureStop(boolean success) {
                heard.add(success);
            }
        }, true);
        // run blocks until the task's run returns. The task drives the whole transfer and reports
        // only through the callback.
        run(() -> {
            task.run();
            return null;
        });

        // Each record's seconds are multiplied by 1000, so t1 = 1_797_000_060 becomes the
        // millisecond time 1_797_000_060_000. The stop callback's true closes the list.
        assertEquals(Arrays.asList("start",
                new com.xiaomi.hm.health.bt.profile.gdsp.pressure.HMPressureData(t1 * 1000L, 35),
                new com.xiaomi.hm.health.bt.profile.gdsp.pressure.HMPressureData(t2 * 1000L, 72), true), heard);
        // size request for single stress (18), start, stop
        List<byte[]> commands = band.writes.get(ByteUtils2.toUuid(4));
        // Byte 1 of the first command names the requested data, 18 for single stress. Start (2)
        // and stop (3) are one-byte writes.
        assertEquals(18, commands.get(0)[1]);
        assertArrayEquals(new byte[]{2}, commands.get(1));
        assertArrayEquals(new byte[]{3}, commands.get(2));
    }

    @Test
    public void stressSummaryCountsEveryReadingInItsBand() throws Exception {
        List<com.xiaomi.hm.health.bt.profile.gdsp.pressure.HMPressureData> day = Arrays.asList(
                new com.xiaomi.hm.health.bt.profile.gdsp.pressure.HMPressureData(1_797_000_060_000L, 30),
                new com.xiaomi.hm.health.bt.profile.gdsp.pressure.HMPressureData(1_797_000_120_000L, 50),
                new com.xiaomi.hm.health.bt.profile.gdsp.pressure.HMPressureData(1_797_000_180_000L, 55),
                new com.xiaomi.hm.health.bt.profile.gdsp.pressure.HMPressureData(1_797_000_240_000L, 90));
        org.json.JSONObject summary = new org.json.JSONObject();
        // With four readings, each counts 25 percent: 30 is relax, 50 and 55 are normal, and 90 is
        // high. The average 225 / 4 = 56.25 reads as 56. Every value is stored as a string.
        PressureDataJson.putStressSummary(new java.util.ArrayList<>(day), summary);
        assertEquals("30", summary.getString("minStress"));
        assertEquals("56", summary.getString("avgStress"));
        assertEquals("25", summary.getString("relaxProportion"));
        assertEquals("50", summary.getString("normalProportion"));
        assertEquals("0", summary.getString("mediumProportion"));
        assertEquals("25", summary.getString("highProportion"));
    }

    @Test
    public void aShortBaseResourceReplyReadsAsNone() throws Exception {
        StandInBand band = new StandInBand("C8:0F:10:00:00:63", "Band 7");
        band.service(GattUuids.serviceUuid, BleProfile.uuidGroupA, BleProfile.uuidGroupB, BleProfile.uuidCode7);
        byte[][] reply = {{0x10, 35, 1, 2, 1, 7, 0, 0, 0, 9}};
        // The band answers only writes on group A whose first byte is 35. It reads reply[0] at
        // call time, so the test can swap the reply afterwards.
        band.answer(BleProfile.uuidGroupA, BleProfile.uuidGroupA, written -> written[0] == 35 ? reply[0] : null);
        MiBandProtocol protocol = new MiBandProtocol(ApplicationProvider.getApplicationContext(), band.powerOn(), null);
        protocol.connect();
        settle(() -> protocol.awaitReady(0));

        // type 2 with the version flag: version 7, extra byte 9
        BaseResource full = run(protocol::getBaseResource);
        assertEquals(7, full.version);
        assertEquals(9, full.extra);
        // the flag is set but the version and extra byte are missing
        reply[0] = new byte[]{0x10, 35, 1, 2, 1, 7};
        assertEquals(null, run(protocol::getBaseResource));
    }

    @Test
    public void stressSummaryKeepsTheDaysHighestReading() throws Exception {
        org.json.JSONObject summary = new org.json.JSONObject();
        PressureDataJson.putStressSummary(new java.util.ArrayList<>(Arrays.asList(
                new com.xiaomi.hm.health.bt.profile.gdsp.pressure.HMPressureData(1_797_000_060_000L, 42),
                new com.xiaomi.hm.health.bt.profile.gdsp.pressure.HMPressureData(1_797_000_120_000L, 77),
                new com.xiaomi.hm.health.bt.profile.gdsp.pressure.HMPressureData(1_797_000_180_000L, 58))), summary);
        // optString gives an empty string for a missing key, so an absent maxStress fails this
        // comparison instead of throwing.
        assertEquals("77", summary.optString("maxStress"));
        assertEquals("42", summary.getString("minStress"));
    }

    @Test
    public void longAlertTextIsCutWithAnEllipsis() {
        // The body is 500 'x' characters, longer than either budget.
        String body = new String(new char[500]).replace('\0', 'x');
        // version 2: a 400-byte budget for title, body and app name
        String[] parts = new String(AlertProfile.buildMessage("Title", body, "Mail", 2, false)).split("\0");
        assertEquals("Title", parts[0]);
        assertEquals(391, parts[1].length());
        assertTrue(parts[1].endsWith("x..."));
        assertEquals("Mail", parts[2]);
        // any other version: 240 bytes, long text or not
        parts = new String(AlertProfile.buildMessage("Title", body, "Mail", 1, true)).split("\0");
        assertEquals(231, parts[1].length());
    }

    /**
     * A single thread, so calls passed to run execute one at a time, in submission order.
     */
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    /** Runs the blocking profile call off the main thread while the main looper delivers the band's answers. */
    private static <T> T run(Callable<T> call) throws Exception {
        Future<T> future = BACKGROUND.submit(call);
        // settle waits in real time while idling the looper. get then allows only one more second,
        // so a call still running after settle's limit fails with a timeout.
        settle(future::isDone);
        return future.get(1, TimeUnit.SECONDS);
    }

    /**
     * met may throw, so a condition can wrap calls that declare checked exceptions.
     */
    interface Condition {
        boolean met() throws Exception;
    }

    private static void settle(Condition condition) throws Exception {
        // The loop runs up to 12000 rounds of 10 ms, about two minutes. At the limit it returns
        // without failing and leaves the assertions after it to report the miss.
        for (int i = 0; i < 12000 && !condition.met(); i++) {
            // idleFor advances the paused main looper's clock and runs the tasks that fall due,
            // such as the band's answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The real sleep gives background threads time to run between rounds.
            Thread.sleep(10);
        }
    }
}
