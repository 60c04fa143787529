/*
 * Connects the wear device to a StandInBandDevice, makes it the selected device, then starts and
 * stops a workout through SportService and checks that the band's recorded sport kind and state
 * follow each call. SportService is reached as a singleton with no device argument, so the
 * selection has to happen after a successful connection and before startSport. Each band change
 * arrives asynchronously, so the test waits on the band's sportState through settle before
 * asserting.
 */
package normezo.device.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.device.connect.ConnectCallback;

import com.xiaomi.hm.health.bt.profile.sport.SportKind;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.config.model.ProductModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import fitness.sport.pace.SportService;
import standin.band.StandInBandDevice;

/** Phone-side workout recording: a workout started and stopped on the phone starts and stops on the band. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.BandSportLinkTest")
public class BandSportLinkTest {

    @Test
    public void aPhoneWorkoutStartsAndStopsOnTheBand() throws Exception {
        StandInBandDevice band = new StandInBandDevice("C8:0F:10:00:00:78", "Band 7");
        band.powerOn();
        NormezoWearDevice wear = new NormezoWearDevice(new ProductModel.Product());
        DeviceModel.Device device = new DeviceModel.Device();
        device.did = "band-78";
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
        app.bluetooth.connect.DeviceManager.getInstance().selectDevice(wear);

        SportService sport = SportService.getInstance();
        // startSport takes the start as whole seconds since the epoch, cast to int.
        int startTime = (int) (System.currentTimeMillis() / 1000);
        assertTrue(sport.startSport(startTime, 6, 6, new SportKind(6), 1));
        // The band's sportState becomes 2 once the start reaches it, and the kind it stores must
        // equal the SportKind passed, 6.
        settle(() -> band.sportState == 2);
        assertEquals(6, band.sportKind);
        assertEquals(2, band.sportState);
        assertTrue(sport.isSportActive());

        // Stopping must move the band's state to 5 and leave SportService reporting no active
        // workout.
        assertTrue(sport.stopAppSport(6, 4));
        settle(() -> band.sportState == 5);
        assertEquals(5, band.sportState);
        assertFalse(sport.isSportActive());
    }

    /**
     * Same polling loop as the other tests: up to 12000 rounds of 10 ms looper time plus a 10 ms
     * sleep, ending early once the condition holds.
     */
    private static void settle(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 12000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
