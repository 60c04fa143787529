/*
 * Robolectric tests run live heart-rate streaming against a StandInBand that exposes the
 * heart-rate service. One test drives HeartRateController directly, and the other goes through
 * MiliBleDevice.openSession and stopSession. Each test records the listener's callbacks in order
 * and checks the realtime on and off commands written to the control point. The band's measurement
 * notifications are injected with notify once streaming is running.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.band.StandInBand;

/** Live heart rate: the band is told to stream, its readings reach the listener, then it is told to stop. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateControllerTest {
    @Test
    public void streamsLiveHeartRate() throws Exception {
        StandInBand band = new StandInBand("C8:0F:10:00:00:41", "Band 7");
        band.service(HeartRateProfile.HEART_RATE_SERVICE_UUID, HeartRateProfile.CONTROL_POINT_UUID, HeartRateProfile.MEASUREMENT_UUID);
        BleDevice2 peripheral = new BleDevice2(ApplicationProvider.getApplicationContext(), band.powerOn());
        peripheral.connect();
        settle(peripheral::isConnected);

        // as MiliBleDevice.openSession does
        HeartRateController controller = new HeartRateController(peripheral);
        List<Object> events = new ArrayList<>();
        controller.setRealtimeListener(new HeartRateController.HeartRateListener() {
            @Override
            public void onHeartRateChanged(int rate) {
                events.add(rate);
            }

            @Override
            public void onOpen(boolean success) {
                events.add(success);
            }
        });
        // Setting the listener starts realtime measuring, and realtimeRunning shows when the band
        // may be sent readings.
        settle(() -> controller.realtimeRunning);
        // Byte 1 carries the rate. 181 travels as the signed byte -75 and must come back as 181,
        // so the rate has to be read unsigned.
        band.notify(HeartRateProfile.MEASUREMENT_UUID, new byte[]{0, 72});
        band.notify(HeartRateProfile.MEASUREMENT_UUID, new byte[]{0, (byte) 181});
        // The off command is written later rather than at once, hence the settle on a second
        // control-point write.
        controller.stopRealtimeMeasureLater();
        settle(() -> band.writes.get(HeartRateProfile.CONTROL_POINT_UUID).size() == 2);

        // onOpen(true) comes before either rate.
        assertEquals(3, events.size());
        assertEquals(true, events.get(0));
        assertEquals(72, events.get(1));
        assertEquals(181, events.get(2));
        // realtime mode (1) on, then off
        List<byte[]> commands = band.writes.get(HeartRateProfile.CONTROL_POINT_UUID);
        assertArrayEquals(new byte[]{0x15, 1, 1}, commands.get(0));
        assertArrayEquals(new byte[]{0x15, 1, 0}, commands.get(1));
    }

    @Test
    public void aConnectedBandOpensAndStopsItsSession() throws Exception {
        StandInBand band = new StandInBand("C8:0F:10:00:00:42", "Band 7");
        band.service(HeartRateProfile.HEART_RATE_SERVICE_UUID, HeartRateProfile.CONTROL_POINT_UUID, HeartRateProfile.MEASUREMENT_UUID);
        MiliBleDevice device = new MiliBleDevice(ApplicationProvider.getApplicationContext(), band.powerOn());
        device.connect();
        settle(device::isConnected);

        List<Object> events = new ArrayList<>();
        device.openSession(new HeartRateController.HeartRateListener() {
            @Override
            public void onHeartRateChanged(int rate) {
                events.add(rate);
            }

            @Override
            public void onOpen(boolean success) {
                events.add(success);
            }
        });
        // The first event is the open result, so stopping waits until it has arrived.
        settle(() -> !events.isEmpty());
        device.stopSession();
        settle(() -> band.writes.get(HeartRateProfile.CONTROL_POINT_UUID).size() == 2);

        assertEquals(true, events.get(0));
        List<byte[]> commands = band.writes.get(HeartRateProfile.CONTROL_POINT_UUID);
        // stopSession ends with the same realtime off command that the controller writes.
        assertArrayEquals(new byte[]{0x15, 1, 0}, commands.get(1));
    }

    interface Condition {
        boolean met();
    }

    private static void settle(Condition condition) throws InterruptedException {
        for (int i = 0; i < 12000 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
