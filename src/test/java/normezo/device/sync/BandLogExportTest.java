/*
 * Pairs the app's wear device with a StandInBandDevice that holds a known log text, connects it,
 * runs the device-log sync and checks that the file written into the app's log folder matches the
 * band's log byte for byte. Connection and sync report back only through callbacks, so every step
 * waits by pumping the main looper through settle. The sync may only start after onConnectSuccess
 * has been seen.
 */
package normezo.device.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.device.connect.ConnectCallback;
import app.wear.module.device.log.LogSyncCallback;

import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.common.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import standin.band.StandInBandDevice;

/** Device log: the app syncs the band's own log into its log folder through the driver's log export. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.BandLogExportTest")
public class BandLogExportTest {

    @Test
    public void pullsTheBandLogIntoTheLogFolder() throws Exception {
        StandInBandDevice band = new StandInBandDevice("C8:0F:10:00:00:7B", "Band 7");
        // These three lines become the band's log; the final assert compares the exported file
        // with deviceLog.toString(), so any text added here must come back unchanged as UTF-8.
        band.deviceLog.append("12-14 10:00:01 boot ok, firmware V1.0.2.10\n")
                .append("12-14 10:00:02 hr sensor on\n")
                .append("12-14 10:05:40 sync done\n");
        band.powerOn();
        NormezoWearDevice wear = new NormezoWearDevice(new ProductModel.Product());
        DeviceModel.Device device = new DeviceModel.Device();
        device.did = "band-7b";
        device.mac = band.link.address;
        device.extra_values = new HashMap<>();
        device.extra_values.put("auth_key", "00112233445566778899aabbccddeeff");
        wear.getDeviceInfo().mac = device.mac;
        wear.updateDevice(device);

        // One-element arrays let the anonymous callbacks, which may only capture effectively final
        // locals, record what they saw.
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
        // settle returns quietly when its rounds run out, so the assert on the next line is what
        // turns a connection that never came into a failure.
        settle(() -> connected[0]);
        assertTrue(connected[0]);

        // seen[0] counts onStart, seen[1] keeps the last progress and starts at -1 so a sync that
        // never reports progress fails, seen[2] counts onStop; waiting on seen[2] alone suffices
        // because onStop is the last callback expected.
        int[] seen = {0, -1, 0};
        assertTrue(wear.syncDeviceLog(new LogSyncCallback() {
            @Override
            public void onStart() {
                seen[0]++;
            }

            @Override
            public void onProgress(int progress) {
                seen[1] = progress;
            }

            @Override
            public void onStop() {
                seen[2]++;
            }
        }));
        settle(() -> seen[2] > 0);

        assertEquals(1, seen[0]);
        assertEquals(1, seen[1]);
        assertEquals(1, seen[2]);
        // The export must sit in FileUtil.getLogDir() under the name hmDeviceLog.log, read back as
        // UTF-8 for the comparison.
        File log = new File(FileUtil.getLogDir(), "hmDeviceLog.log");
        assertEquals(band.deviceLog.toString(), new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Pumps 10 ms of simulated main-looper time and sleeps 10 ms of real time per round, so
     * background threads can progress, for at most 12000 rounds (about 120 s of each) or until the
     * condition holds; it never fails by itself.
     */
    private static void settle(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 12000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
