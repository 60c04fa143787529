/*
 * Connects a NormezoWearDevice to a powered-on StandInBandDevice, adds one alarm through
 * addAlarmItem and reads back the ten slots the band holds. The connect and the add each report
 * through a callback that sets a flag or fills a list. settle pumps the main looper until that
 * happens, and the connect must succeed before the alarm is added.
 */
package normezo.device.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.app.setting.settingitem.AlarmSettingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.device.connect.ConnectCallback;
import app.wearos.ResultCallback;
import standin.band.StandInBandDevice;

/** The band's alarms keep their slots: a new alarm takes the first free one of the ten. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.BandAlarmTest")
public class BandAlarmTest {

    @Test
    public void newAlarmTakesTheFirstFreeSlot() throws Exception {
        StandInBandDevice band = new StandInBandDevice("C8:0F:10:00:00:72", "Band 7");
        band.powerOn();
        NormezoWearDevice wear = new NormezoWearDevice(new ProductModel.Product());
        DeviceModel.Device device = new DeviceModel.Device();
        device.did = "band-alarm";
        device.mac = band.link.address;
        device.extra_values = new HashMap<>();
        device.extra_values.put("auth_key", "00112233445566778899aabbccddeeff");
        wear.getDeviceInfo().mac = device.mac;
        wear.updateDevice(device);
        // A one-element array lets the callback set the flag. onConnectFailure does nothing, so a
        // failed connect leaves it false and assertTrue reports it.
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

        AlarmSettingItem wakeUp = new AlarmSettingItem();
        wakeUp.setTime(7, 30);
        wakeUp.setAlarmType(1);
        wakeUp.setVisible(true);
        wakeUp.setEnable(true);
        List<Boolean> results = new ArrayList<>();
        wear.addAlarmItem(wakeUp, true, callback(results));
        settle(() -> results.size() == 1);
        assertEquals(Collections.singletonList(true), results);
        // All ten slots are written, not just the one the new alarm takes.
        assertEquals(10, band.alarms.size());
        // slot 0, on and shown, 07:30 every day (127); the nine free slots hidden
        assertArrayEquals(new byte[]{(byte) 0x80, 7, 30, 127}, band.alarms.get(0));
        // The first byte of slot 9 is expected to be 0x40 | 9 = 0x49, with the slot number in the
        // low bits. Slot 0 shows 0x80 with slot number 0.
        assertEquals(0x40 | 9, band.alarms.get(9)[0]);
    }

    private static ResultCallback<Boolean> callback(List<Boolean> results) {
        return new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                results.add(ok);
            }

            @Override
            public void onError(int code) {
                // An error is recorded as false, so settle still ends and the equality check
                // reports [false] instead of timing out.
                results.add(false);
            }
        };
    }

    private static void settle(BooleanSupplier condition) throws InterruptedException {
        // Allows up to 12000 rounds of 10 ms looper time plus 10 ms sleep. On timeout it returns
        // without failing, leaving that to the next assertion.
        for (int i = 0; i < 12000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
