/*
 * Serves fixed firmware bytes from a LocalServer, gives a FirmwareDownloader an upgrade result
 * that points at them and follows the download's progress with an RxJava TestSubscriber. One
 * server serves every test; download builds a fresh downloader each time and leaves its subscriber
 * in a field that the calling test then inspects. A matching md5 must give a finished file named
 * by that md5 with a last progress of 100, a mismatching one an error and no file left.
 */
package normezo.device.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaomi.common.util.FileUtils;
import com.xiaomi.hm.health.bt.sdk.fw.FwType;
import com.xiaomi.miot.core.api.model.NormeZoModel;
import com.xiaomi.miot.core.config.model.ProductModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import io.reactivex.subscribers.TestSubscriber;
import localserver.LocalServer;

/** Band upgrade files are fetched from the upgrade result's URLs and kept under their md5. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareDownloaderTest {
    private static final byte[] FIRMWARE = "band firmware v2".getBytes(StandardCharsets.UTF_8);
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The test never fixes a port; download reads the address back through url().
        server = new LocalServer().start(0);
        server.put("/fw/band.bin", "application/octet-stream", FIRMWARE);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void downloadsTheFirmwareUnderItsMd5() throws Exception {
        // The md5 comes from a temporary file with exactly the served bytes, so it matches what
        // the download receives.
        File probe = File.createTempFile("firmware", ".bin");
        Files.write(probe.toPath(), FIRMWARE);
        FirmwareItem item = download(FileUtils.md5OfFile(probe));

        assertEquals(FwType.FIRMWARE, item.type);
        assertTrue(item.filePath.endsWith(File.separator + FileUtils.md5OfFile(probe)));
        assertArrayEquals(FIRMWARE, Files.readAllBytes(new File(item.filePath).toPath()));
        // The last progress value emitted must be 100.
        assertEquals(Integer.valueOf(100), subscriber.values().get(subscriber.values().size() - 1));
        subscriber.assertComplete();
    }

    @Test
    public void aFileWhoseMd5DiffersIsDropped() throws Exception {
        // A well-formed md5 that the served bytes do not have.
        FirmwareItem item = download("0123456789abcdef0123456789abcdef");

        subscriber.assertError(e -> e.getMessage().contains("md5"));
        // The item's path is still set, but nothing may remain at it after the mismatch.
        assertFalse(new File(item.filePath).exists());
    }

    /**
     * Written by download and read by the test that called it.
     */
    private TestSubscriber<Integer> subscriber;

    /**
     * Only the firmware fields of the result are filled, so parseUpgradeResult must yield exactly
     * one item, whose path is checked after the download ends.
     */
    private FirmwareItem download(String md5) {
        NormeZoModel.OtaUpgradeResult result = new NormeZoModel.OtaUpgradeResult();
        result.firmwareVersion = "2.0.0";
        result.firmwareMd5 = md5;
        result.firmwareUrl = server.url() + "/fw/band.bin";
        FirmwareDownloader downloader = new FirmwareDownloader(new NormezoWearDevice(new ProductModel.Product()));
        downloader.parseUpgradeResult(result);
        List<FirmwareItem> files = downloader.getFiles();
        assertEquals(1, files.size());

        subscriber = downloader.download(files.get(0)).test();
        // test() subscribes at once; the loop idles the main looper and sleeps 10 ms until the
        // subscriber has completed or failed, up to 12000 rounds, and rethrows an interrupt
        // unchecked because download declares no exception.
        for (int i = 0; i < 12000 && subscriber.isTerminated() == false; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A last idle delivers anything posted as the download ended.
        shadowOf(Looper.getMainLooper()).idle();
        return files.get(0);
    }
}
