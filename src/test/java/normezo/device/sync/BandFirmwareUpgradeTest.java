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
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import standin.band.StandInBand;
import unnamed.DeviceInfo;
import unnamed.DfuFileType;
import unnamed.FirmwareInfo;
import unnamed.FirmwareUpgradeHelper;
import unnamed.HMBaseBleDevice;
import standin.band.StandInBandDevice;

/** Upgrade band firmware: the downloaded file goes to the connected band through FirmwareUpgradeHelper and is installed. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.BandFirmwareUpgradeTest")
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
        // Seed 7 makes the firmware bytes repeat across runs.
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
        // Waiting for finish or cancel lets a cancelled upgrade end the wait early, and the list
        // assertion below then fails instead of timing out.
        settle(() -> events.contains("finish") || events.contains("cancel"));

        assertEquals(List.of("start FIRMWARE", "stop FIRMWARE true", "finish"), events);
        // The band holds exactly the file's bytes, and the next assertion shows that it installed
        // them.
        assertArrayEquals(firmware, dfu.held.toByteArray());
        assertTrue(dfu.installed);
    }

    /** The queue stops after the firmware (the band restarts); a retry sends the rest and finishes. */
    @Test
    public void afterTheFirmwareARetrySendsTheFontAndFinishes() throws Exception {
        StandInBandDevice band = new StandInBandDevice("C8:0F:10:00:00:75", "Band 7");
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

        byte[] font = new byte[300];
        new Random(9).nextBytes(font);
        HashMap<FwType, String> paths = new HashMap<>();
        // The firmware is 500 zero bytes; only the font is random, so the bytes the band finally
        // holds identify the font transfer.
        paths.put(FwType.FIRMWARE, write("firmware-a.bin", new byte[500]));
        paths.put(FwType.FONT, write("font-a.bin", font));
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
        // The retry is issued only after the firmware's done stop has arrived and the helper's
        // upgrading flag has dropped.
        settle(() -> events.contains("stop FIRMWARE true") && !FirmwareUpgradeHelper.getInstance().upgrading.get());
        wear.getNormezoDevice().retryFwUpgrade();
        settle(() -> events.contains("finish"));

        assertEquals(List.of("start FIRMWARE", "stop FIRMWARE true", "start FONT", "stop FONT true", "finish"), events);
        // After the retry, the band holds the font bytes, the last file sent.
        assertArrayEquals(font, dfu.held.toByteArray());
    }

    @Test
    public void whenTheBandAlreadyRunsTheFirmwareItGoesLastAfterGps() throws Exception {
        // No link is set up here: the test only inspects the queue that enqueueInfos builds.
        HMBaseBleDevice band = new HMBaseBleDevice(ApplicationProvider.getApplicationContext(), "C8:0F:10:00:00:74");
        band.setDeviceInfo(new DeviceInfo(new byte[8], 1, 1));
        // The band reports version 5, which both firmware files' order bytes are compared against.
        band.getDeviceInfo().getVersionInfo().setVersion(5);
        String gps = write("gps.bin", new byte[64]);
        String font = write("font.bin", new byte[64]);
        FirmwareUpgradeHelper helper = FirmwareUpgradeHelper.getInstance();

        // The helper is a shared singleton, so its queue is emptied before each enqueue and again
        // after the test.
        helper.clearInfos();
        // Passes the firmware, two null slots, the font, the GPS file and the band; the nulls
        // leave those file slots empty.
        helper.enqueueInfos(write("fw5.bin", firmwareWithOrder(5)), null, null, font, gps, band);
        // With order 5, equal to the band's version 5, the firmware is queued last, after GPS and
        // the font.
        assertEquals(List.of(DfuFileType.FIRMWARE_GPS, DfuFileType.FONT, DfuFileType.FIRMWARE), types(helper));

        helper.clearInfos();
        helper.enqueueInfos(write("fw6.bin", firmwareWithOrder(6)), null, null, font, gps, band);
        // With order 6, not equal to version 5, the firmware is queued first and GPS goes last.
        assertEquals(List.of(DfuFileType.FIRMWARE, DfuFileType.FONT, DfuFileType.FIRMWARE_GPS), types(helper));
        helper.clearInfos();
    }

    /** A firmware file whose header (96 bytes before its end) carries the magic and the order. */
    private static byte[] firmwareWithOrder(int order) {
        byte[] file = new byte[200];
        byte[] magic = {'H', 'M', 'F', 'W', 'S', 'I', 'G', 'N'};
        // In a 200-byte file, the point 96 bytes before the end is offset 104, where the 8-byte
        // magic starts.
        System.arraycopy(magic, 0, file, 104, 8);
        // The order byte sits 26 bytes into the header, at offset 130.
        file[104 + 26] = (byte) order;
        return file;
    }

    private static String write(String name, byte[] content) throws Exception {
        File file = new File(ApplicationProvider.getApplicationContext().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file.getPath();
    }

    private static List<DfuFileType> types(FirmwareUpgradeHelper helper) {
        List<DfuFileType> types = new ArrayList<>();
        // Reads the helper's infos field directly, in queue order.
        for (FirmwareInfo info : helper.infos) {
            types.add(info.getType());
        }
        return types;
    }

    private static void settle(BooleanSupplier condition) throws InterruptedException {
        // Stops after 12000 rounds of 10 ms looper time plus a 10 ms sleep, about two minutes,
        // without failing; the callers' assertions report a timeout.
        for (int i = 0; i < 12000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
