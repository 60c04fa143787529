package normezo.device.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.device.connect.ConnectCallback;

import com.xiaomi.hm.health.bt.profile.alert.HMAlertApp;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.config.model.ProductModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import standin.band.StandInBandDevice;

/** Drive a band: the app's band device connects to the band through the band driver and sends it an alert. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.BandDriveTest")
public class BandDriveTest {

    @Test
    public void connectsTheBandAndShowsAnAlertOnIt() throws Exception {
        StandInBandDevice band = new StandInBandDevice("C8:0F:10:00:00:71", "Band 7");
        band.powerOn();
        NormezoWearDevice wear = new NormezoWearDevice(new ProductModel.Product());
        DeviceModel.Device device = new DeviceModel.Device();
        device.did = "band-7";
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
        assertEquals("V1.0.2.10", wear.getNormezoDevice().getDeviceInfo().getFirmwareVersion());

        wear.alertApp(HMAlertApp.WECHAT, "Anna", "See you at 8");
        settle(() -> !band.alerts.isEmpty());
        assertEquals(1, band.alerts.size());
        assertTrue(new String(band.alerts.get(0), StandardCharsets.UTF_8).contains("Anna"));
    }

    private static void settle(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
