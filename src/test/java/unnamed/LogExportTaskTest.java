/*
 * Robolectric tests run LogExportTask on its own thread against a StandInBand. Its control
 * characteristic answers a header request, a transfer start and any other command, and its data
 * characteristic streams the log as two packets, each prefixed with its index. export builds a
 * fresh band on each call. The fields let a test change the script first: transferStatus sets the
 * reply to the start, two sets the second chunk and out sets the target file. The tests check the
 * error given to onStop, the file's contents, the progress count and the commands written.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.hm.health.bt.error.HMDeviceError;
import com.xiaomi.hm.health.bt.profile.gdsp.IHMDataCallback;
import com.xiaomi.hm.health.bt.profile.mili.model.Progress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import standin.band.StandInBand;

/** The band's log is pulled over the activity-data characteristics into a file. */
@RunWith(RobolectricTestRunner.class)
public class LogExportTaskTest {
    static final UUID CONTROL = ByteUtils2.toUuid(4);
    static final UUID DATA = ByteUtils2.toUuid(5);

    private File out;
    /**
     * This holds the latest progress report. After a full export its current equals the 14 bytes
     * sent.
     */
    private AtomicReference<Progress> progress = new AtomicReference<>();
    private StandInBand band;
    /**
     * 1 accepts the transfer, and any other value is sent back as a refusal.
     */
    private int transferStatus = 1;
    /**
     * This is the second log chunk. One test replaces it with 9000 zero bytes.
     */
    private byte[] two = "hr on\n".getBytes(StandardCharsets.UTF_8);

    @Test
    public void exportsTheBandLog() throws Exception {
        HMDeviceError error = export(1);

        assertEquals(HMDeviceError.ERROR_NONE, error.getError());
        assertEquals("boot ok\nhr on\n", new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
        // 8 bytes of "boot ok\n" plus 6 of "hr on\n" make 14.
        assertEquals(14, progress.get().current);
        // asked for the log (type 7), started, then stopped the transfer
        assertEquals(7, band.writes.get(CONTROL).get(0)[1]);
        assertTrue(band.writes.get(CONTROL).size() == 3 && band.writes.get(CONTROL).get(2)[0] == 3);
    }

    @Test
    public void reportsALostPacketButKeepsTheRest() throws Exception {
        // Index 2 skips packet 1, so the task reports a lost packet yet still writes both chunks
        // to the file.
        HMDeviceError error = export(2);

        assertEquals(HMDeviceError.ERROR_LOSE_PACKAGE, error.getError());
        assertEquals("boot ok\nhr on\n", new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aLogTransferTheBandRefusesIsNoSuccess() throws Exception {
        transferStatus = 4;
        HMDeviceError error = export(1);

        assertEquals(HMDeviceError.ERROR_COMMAND_FAILED, error.getError());
    }

    @Test
    public void aLogTheFileCannotTakeIsNoSuccess() throws Exception {
        // a file that cannot be opened, and a disk that is full when a chunk is written
        out = ApplicationProvider.getApplicationContext().getCacheDir();
        assertEquals(HMDeviceError.ERROR_OTHER, export(1).getError());

        // On Linux, /dev/full fails writes with a no-space error.
        out = new File("/dev/full");
        two = new byte[9000];
        assertEquals(HMDeviceError.ERROR_OTHER, export(1).getError());
    }

    /** Runs the export against a band whose second log packet carries the given index. */
    private HMDeviceError export(int secondIndex) throws Exception {
        byte[] one = "boot ok\n".getBytes(StandardCharsets.UTF_8);
        band = new StandInBand("C8:0F:10:00:00:51", "Band 7");
        band.service(BaseProfile.UUID_SERVICE_MILI_SERVICE, CONTROL, DATA);
        Handler main = new Handler(Looper.getMainLooper());
        band.answer(CONTROL, CONTROL, cmd -> {
            switch (cmd[0]) {
                case 1: // header of the log (type 7): its size and time
                    // The header carries the total size in two bytes, low byte first: 8 + 6 = 14,
                    // or 8 + 9000 = 9008 with the large chunk, both under 65536.
                    int size = one.length + two.length;
                    return new byte[]{0x10, 1, 1, (byte) size, (byte) (size >> 8), 0, 0,
                            (byte) 0xEA, 0x07, 12, 14, 10, 0, 0, 4};
                case 2: // the log in numbered packets, then "done" (1), or a refusal
                    if (transferStatus != 1) {
                        // A refused start returns its status in byte 2 and sends no data.
                        return new byte[]{0x10, 2, (byte) transferStatus};
                    }
                    // Posting to the main looper makes the data arrive only after this start reply
                    // has been returned.
                    main.post(() -> band.notify(DATA, packet(0, one)));
                    main.post(() -> band.notify(DATA, packet(secondIndex, two)));
                    return new byte[]{0x10, 2, 1};
                default:
                    // Any other command, such as stop, is acknowledged with status 1.
                    return new byte[]{0x10, cmd[0], 1};
            }
        });
        BleDevice2 peripheral = new BleDevice2(ApplicationProvider.getApplicationContext(), band.powerOn());
        peripheral.connect();
        // The wait includes service discovery, since the task addresses the main service's
        // characteristics.
        settle(() -> peripheral.isConnected() && peripheral.getService(BaseProfile.UUID_SERVICE_MILI_SERVICE) != null);

        // A test may set out before calling export. Otherwise a file in the cache directory is
        // used.
        if (out == null) {
            out = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "band.log");
        }
        AtomicReference<HMDeviceError> result = new AtomicReference<>();
        Thread task = new Thread(new LogExportTask(peripheral, out, new IHMDataCallback<File>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(Progress p) {
                progress.set(p);
            }

            @Override
            public void onStop(File file, HMDeviceError error) {
                result.set(error);
            }
        }));
        // The task blocks on the band's answers, so it runs on its own thread while settle pumps
        // the main looper.
        task.start();
        settle(() -> !task.isAlive());
        // result is null if onStop was never called before the thread ended.
        return result.get();
    }

    /**
     * The index is prepended as a single byte, so indexes above 255 wrap.
     */
    static byte[] packet(int index, byte[] data) {
        byte[] p = new byte[data.length + 1];
        p[0] = (byte) index;
        System.arraycopy(data, 0, p, 1, data.length);
        return p;
    }

    interface Condition {
        boolean met();
    }

    private static void settle(Condition condition) throws InterruptedException {
        // This polling loop matches the other tests: up to 12000 rounds of looper idling and real
        // sleep, returning without failing at the limit.
        for (int i = 0; i < 12000 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
