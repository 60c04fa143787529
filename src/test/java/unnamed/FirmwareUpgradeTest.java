/*
 * Runs each firmware task on its own thread against a StandInBand that plays one of three DFU
 * protocols. Afterwards it checks what the band holds and whether it installed or activated the
 * file. The tasks block while waiting on the band, so the test thread calls settle, which pumps
 * the main looper until the task thread ends. onStop, reached through listener, stores the result.
 * NewDfuTask runs through run and upgrade, which share the dfu field so tests can inspect the
 * served band afterwards. Every test writes its content to the same firmware.bin in the cache
 * directory.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.hm.health.bt.profile.mili.model.Progress;

import org.jetbrains.annotations.NotNull;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import standin.band.StandInBand;

/**
 * A firmware file goes to the band over its DFU service (0x1530), is checked there and installed:
 * NewDfuTask for bands with the newer protocol, FirmwareUpgradeTask and DfuTask for
 * the older ones.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeTest {
    private final byte[] firmware = new byte[1000];
    {
        // Filled for each test instance from a fixed seed, so every run sends the same 1000 bytes
        // and the held copy can be compared byte for byte.
        new Random(7).nextBytes(firmware);
    }
    private StandInBand.Dfu dfu;
    /**
     * The last Progress reported through listener; a current value of 1000 shows every byte was
     * counted.
     */
    private Progress lastProgress;

    @Test
    public void sendsTheFileThenValidatesAndInstallsIt() throws Exception {
        Boolean result = upgrade(null);

        assertTrue(result);
        assertArrayEquals(firmware, dfu.held.toByteArray());
        assertEquals(DfuFileType.FIRMWARE.getCode(), dfu.fileType);
        assertTrue(dfu.installed);
        assertEquals(1000, lastProgress.current);
        // A band holding nothing receives exactly one start, with value 1, whereas the resume test
        // expects 0.
        assertEquals(Arrays.asList(1), dfu.starts);
    }

    @Test
    public void resumesAfterTheBytesTheBandAlreadyHolds() throws Exception {
        // The band starts out holding the first 512 bytes of the same file, as after an
        // interrupted transfer.
        Boolean result = upgrade(Arrays.copyOf(firmware, 512));

        assertTrue(result);
        // continue (0), and the file the band holds is whole again
        assertEquals(Arrays.asList(0), dfu.starts);
        assertArrayEquals(firmware, dfu.held.toByteArray());
    }

    @Test
    public void aFileThatFailsTheBandsCheckIsNotInstalled() throws Exception {
        StandInBand band = new StandInBand("C8:0F:10:00:00:62", "Band 7");
        dfu = band.serveDfu(256);
        // An effectively final local, so the lambda stays bound to this test's Dfu.
        StandInBand.Dfu served = dfu;
        // the link flips a bit of every packet, so the band's CRC check fails
        band.answer(StandInBand.Dfu.PACKET, StandInBand.Dfu.CONTROL, bytes -> {
            // Cloned before the flip, so the array the peripheral wrote is left as it was sent.
            byte[] copy = bytes.clone();
            copy[0] ^= 1;
            return served.packet(copy);
        });

        assertFalse(run(band, firmware));
        assertFalse(dfu.installed);
    }

    @Test
    public void anOlderBandTakesTheFileInConfirmedBlocksAndActivatesIt() throws Exception {
        StandInBand band = new StandInBand("C8:0F:10:00:00:63", "Band 4");
        StandInBand.LegacyDfu legacy = band.serveLegacyDfu(256);
        BleDevice2 peripheral = connect(band);
        File file = firmwareFile(firmware);
        AtomicReference<Boolean> result = new AtomicReference<>();
        // FirmwareUpgradeTask and DfuTask take the BleDevice2 directly, while NewDfuTask is given
        // a NewDfuProfile wrapped around it.
        Thread task = new Thread(new FirmwareUpgradeTask(peripheral,
                new FirmwareInfo(file.getPath(), DfuFileType.FIRMWARE), listener(result)));
        task.start();
        settle(() -> !task.isAlive());

        assertTrue(result.get());
        assertArrayEquals(firmware, legacy.held.toByteArray());
        assertTrue(legacy.activated);
        assertEquals(1000, lastProgress.current);
    }

    @Test
    public void theOldestBandsTakeTheFileCheckedByCrc16() throws Exception {
        StandInBand band = new StandInBand("C8:0F:10:00:00:64", "Band 2");
        StandInBand.Crc16Dfu crc16 = band.serveCrc16Dfu();
        BleDevice2 peripheral = connect(band);
        File file = firmwareFile(firmware);
        AtomicReference<Boolean> result = new AtomicReference<>();
        Thread task = new Thread(new DfuTask(peripheral,
                new FirmwareInfo(file.getPath(), DfuFileType.FIRMWARE), listener(result)));
        task.start();
        settle(() -> !task.isAlive());

        assertTrue(result.get());
        assertArrayEquals(firmware, crc16.held.toByteArray());
        assertTrue(crc16.activated);
    }

    /** Runs NewDfuTask against a band that holds the given bytes from an earlier transfer. */
    private Boolean upgrade(byte[] held) throws Exception {
        StandInBand band = new StandInBand("C8:0F:10:00:00:61", "Band 7");
        dfu = band.serveDfu(256);
        // null means a band that holds nothing; otherwise the bytes are loaded before the task
        // connects.
        if (held != null) {
            dfu.hold(held);
        }
        return run(band, firmware);
    }

    /**
     * Shared by upgrade and the failing-check test. It connects, writes the content to
     * firmware.bin and runs NewDfuTask on a new thread. It returns what onStop reported, or null
     * if settle gave up first.
     */
    private Boolean run(StandInBand band, byte[] content) throws Exception {
        BleDevice2 peripheral = connect(band);
        File file = firmwareFile(content);
        AtomicReference<Boolean> result = new AtomicReference<>();
        Thread task = new Thread(new NewDfuTask(new NewDfuProfile(peripheral),
                new FirmwareInfo(file.getPath(), DfuFileType.FIRMWARE), listener(result)));
        task.start();
        settle(() -> !task.isAlive());
        return result.get();
    }

    private static BleDevice2 connect(StandInBand band) throws Exception {
        BleDevice2 peripheral = new BleDevice2(ApplicationProvider.getApplicationContext(), band.powerOn());
        peripheral.connect();
        // Waits for the DFU service to appear among the discovered services, as well as for the
        // link.
        settle(() -> peripheral.isConnected() && peripheral.getService(StandInBand.Dfu.SERVICE) != null);
        return peripheral;
    }

    private static File firmwareFile(byte[] content) throws Exception {
        File file = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "firmware.bin");
        Files.write(file.toPath(), content);
        return file;
    }

    /**
     * Only onProgress(Progress) and onStop are recorded; the typed onProgress and onStart are
     * ignored.
     */
    private ProgressListener listener(AtomicReference<Boolean> result) {
        return new ProgressListener() {
            @Override
            public void onProgress(@NotNull DfuFileType type, @NotNull Progress progress) {
            }

            @Override
            public void onStart(int start) {
            }

            @Override
            public void onProgress(Progress progress) {
                lastProgress = progress;
            }

            @Override
            public void onStop(boolean success) {
                result.set(success);
            }
        };
    }

    interface Condition {
        boolean met();
    }

    /**
     * The same polling as the other tests, but with 5 ms of real sleep over up to 24000 rounds,
     * which gives the transfers about two minutes of real time.
     */
    private static void settle(Condition condition) throws InterruptedException {
        for (int i = 0; i < 24000 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }
}
