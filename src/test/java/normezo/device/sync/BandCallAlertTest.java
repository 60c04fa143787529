package normezo.device.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.device.connect.ConnectCallback;

import com.xiaomi.common.worldclock.TimeZoneItem;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.app.setting.DeviceSettingManager;
import com.xiaomi.wearable.app.setting.settingitem.InCall;
import com.xiaomi.wearable.common.device.model.notify.NormeZoNotifyModel;
import com.xiaomi.wearable.home.devices.common.worldclock.presenter.WorldClockPresenter;
import com.xiaomi.wearable2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import app.bluetooth.connect.DeviceManager;
import standin.band.StandInBandDevice;

/** Phone calls reach a band as alerts through the app's notify model; the world clock's cities reach it too. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.BandCallAlertTest")
public class BandCallAlertTest {
    private NormezoWearDevice wear;

    @After
    public void disconnect() {
        // the band's data channel holds a thread until its link closes
        wear.getNormezoDevice().disconnect();
    }

    @Test
    public void anIncomingCallRingsOnTheBandUntilItEnds() throws Exception {
        StandInBandDevice band = new StandInBandDevice("C8:0F:10:00:00:79", "Band 79");
        wear = connect(band);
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

    @Test
    public void worldClockCitiesPickedInTheAppReachTheBand() throws Exception {
        StandInBandDevice band = new StandInBandDevice("C8:0F:10:00:00:79", "Band 79");
        wear = connect(band);
        DeviceManager.getInstance().selectDevice(wear);
        WorldClockPresenter presenter = new WorldClockPresenter();
        presenter.attachView(null);

        presenter.syncCities(Collections.singletonList(new TimeZoneItem("Japan", "Tokyo", "Asia/Tokyo", "tokyo", System.currentTimeMillis())));
        settle(() -> band.worldClock != null);
        assertEquals(1, band.worldClock[0]);
        assertTrue(new String(band.worldClock, StandardCharsets.UTF_8).contains("Tokyo"));
        // the band's answer reaches the screen
        String setSuccess = RuntimeEnvironment.getApplication().getString(R.string.common_set_success);
        settle(() -> setSuccess.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(setSuccess, ShadowToast.getTextOfLatestToast());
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
        for (int i = 0; i < 12000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
