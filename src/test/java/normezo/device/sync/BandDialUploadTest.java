package normezo.device.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.device.connect.ConnectCallback;

import com.xiaomi.hm.health.bt.profile.mili.model.Progress;
import com.xiaomi.hm.health.bt.sdk.ISyncSkinCallback;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.config.model.ProductModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import standin.band.StandInBand;
import standin.band.StandInBandDevice;

/** Install a watch face: the dial built from the skin and colour goes to the connected band and becomes its dial. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.BandDialUploadTest")
public class BandDialUploadTest {

    @Test
    public void theDialBuiltForTheBandIsSentAndShown() throws Exception {
        StandInBandDevice band = new StandInBandDevice("C8:0F:10:00:00:7C", "Band 7");
        band.features.set(3);
        StandInBand.Dfu dfu = band.link.serveDfu(256);
        band.powerOn();
        NormezoWearDevice wear = new NormezoWearDevice(new ProductModel.Product());
        DeviceModel.Device device = new DeviceModel.Device();
        device.did = "band-7";
        device.mac = band.link.address;
        device.extra_values = new HashMap<>();
        device.extra_values.put("auth_key", "00112233445566778899aabbccddeeff");
        // The wear device's own info gets the same address as the record before updateDevice, so
        // both point at the band's link.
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

        byte[] skin = new byte[1000];
        // A fixed seed keeps the skin bytes, and so the built dial, the same on every run.
        new Random(12).nextBytes(skin);
        File file = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "skin.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(skin);
        }
        String bin = wear.getNormezoDevice().getSkinPath(file.getPath(), null, new byte[]{(byte) 0xff, 0x20, 0x40, 0x60});
        // The dial is read from disk before the sync, so the test compares the band's copy with
        // what was built rather than with the raw skin.
        byte[] dial = Files.readAllBytes(new File(bin).toPath());
        List<String> events = new ArrayList<>();
        wear.syncWatchFace(bin, new ISyncSkinCallback() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onProgress(Progress progress) {
            }

            @Override
            public void onStop(int errCode) {
                events.add("stop " + errCode);
            }
        });
        // Waits for exactly onStart and onStop; progress callbacks add no event, so they cannot
        // change the count.
        settle(() -> events.size() == 2);

        assertEquals(List.of("start", "stop 0"), events);
        assertArrayEquals(dial, dfu.dial);
    }

    private static void settle(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 12000 rounds of 10 ms looper time plus a 10 ms sleep, about two minutes,
        // without failing; the caller's assertions then report the timeout.
        for (int i = 0; i < 12000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
