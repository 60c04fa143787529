package normezo.device.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.device.connect.ConnectCallback;

import com.xiaomi.hm.health.bt.profile.mili.model.Progress;
import com.xiaomi.hm.health.bt.sdk.fw.FwType;
import com.xiaomi.hm.health.bt.sdk.fw.IFirmwareProgressCallback;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.config.model.ProductModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import standin.band.StandInBand;
import standin.band.StandInBandDevice;

/** Upgrade band firmware: the downloaded file goes to the connected band through FirmwareUpgradeHelper and is installed. */
@RunWith(RobolectricTestRunner.class)
public class BandFirmwareUpgradeTest {

    @Test
    public void theDownloadedFirmwareIsSentToTheBandAndInstalled() throws Exception {
        StandInBandDevice band = new StandInBandDevice("C8:0F:10:00:00:73", "Band 7");
        band.features.set(3);
        StandInBand.Dfu dfu = band.link.serveDfu(256);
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

        byte[] firmware = new byte[1000];
        new Random(7).nextBytes(firmware);
        File file = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "firmware.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(firmware);
        }
        HashMap<FwType, String> paths = new HashMap<>();
        paths.put(FwType.FIRMWARE, file.getPath());
        List<String> events = new ArrayList<>();
        wear.getNormezoDevice().updateFwUpgrade(paths, new IFirmwareProgressCallback() {
            @Override
            public void onFwStart(FwType type) {
                events.add("start " + type);
            }

            @Override
            public void onFwProgress(Progress progress, FwType type) {
            }

            @Override
            public void onFwStop(boolean isDone, FwType type) {
                events.add("stop " + type + " " + isDone);
            }

            @Override
            public void onFwFinish() {
                events.add("finish");
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
        settle(() -> events.contains("finish") || events.contains("cancel"));

        assertEquals(List.of("start FIRMWARE", "stop FIRMWARE true", "finish"), events);
        assertArrayEquals(firmware, dfu.held.toByteArray());
        assertTrue(dfu.installed);
    }

    private static void settle(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
