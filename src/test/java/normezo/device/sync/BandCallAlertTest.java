package normezo.device.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.device.connect.ConnectCallback;

import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.app.setting.DeviceSettingManager;
import com.xiaomi.wearable.app.setting.settingitem.InCall;
import com.xiaomi.wearable.common.device.model.notify.NormeZoNotifyModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import standin.band.StandInBandDevice;

/** Phone calls and notifications reach a band as alerts through the app's notify model. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.BandCallAlertTest")
public class BandCallAlertTest {

    @Test
    public void anIncomingCallRingsOnTheBandUntilItEnds() throws Exception {
        StandInBandDevice band = new StandInBandDevice("C8:0F:10:00:00:79", "Band 79");
        NormezoWearDevice wear = connect(band);
        InCall inCall = new InCall();
        inCall.setIncallNotifyEnabled(true);
        inCall.setIncallContactNotifyEnabled(true);
        inCall.setIncallNameDisplayEnabled(true);
        DeviceSettingManager.getInstance().saveSettingAsync(false, wear.getDid(), "incall", inCall);
        settle(() -> DeviceSettingManager.getInstance().findItem(wear.getDid(), "incall") != null);

        NormeZoNotifyModel.getInstance().notifyIncomingCall(wear, "+8613800000000", "Anna");
        settle(() -> !band.alerts.isEmpty());
        assertEquals(1, band.alerts.size());
        byte[] alert = band.alerts.get(0);
        assertEquals(3, alert[0]);
        assertTrue(new String(alert, StandardCharsets.UTF_8).contains("Anna"));

        NormeZoNotifyModel.getInstance().stopNotify(wear);
        settle(() -> band.alertStops > 0);
        assertEquals(1, band.alertStops);
    }

    private static NormezoWearDevice connect(StandInBandDevice band) throws InterruptedException {
        band.powerOn();
        NormezoWearDevice wear = new NormezoWearDevice(new ProductModel.Product());
        DeviceModel.Device device = new DeviceModel.Device();
        device.did = "band-79";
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
        return wear;
    }

    private static void settle(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
