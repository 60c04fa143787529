/*
 * Feeds raw packets to a DataLayerTransport as if a watch had sent them, then checks the file
 * FitnessFileUtils stores for that watch and query. packet, content and the checksum line build
 * the bytes, and waitForFile polls the main looper until the file appears or the tries run out.
 * Each test uses its own watch and node names, so their saved files cannot collide.
 */
package fitness.sync.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.wear.transport.DataLayerTransport;

import com.xiaomi.common.util.CrcUtils;
import com.xiaomi.wear.common.fitness.data.FdsQuery;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.fitness.utils.FitnessFileUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A sport record file the watch sends in two packets over the data path: it is rebuilt, checked
 * and, while the server cannot take it, kept on the phone for the next sync.
 */
@RunWith(RobolectricTestRunner.class)
public class DataUploaderTest {

    /**
     * Writes a little-endian header of two shorts, the packet count and then the 1-based sequence,
     * before the payload. For example, packet(2, 1, nine bytes) gives 13 bytes.
     */
    private static byte[] packet(int total, int sequence, byte[] payload) {
        return ByteBuffer.allocate(4 + payload.length).order(ByteOrder.LITTLE_ENDIAN)
                .putShort((short) total).putShort((short) sequence).put(payload).array();
    }

    /**
     * Returns the file whether or not it appeared, so callers can assert either presence or
     * absence. Each try idles the main looper and sleeps 50 ms.
     */
    private static File waitForFile(File file, int tries) throws InterruptedException {
        for (int i = 0; i < tries && !file.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return file;
    }

    private static byte[] content(FdsQuery query, byte[] body) {
        // Assumes the query serializes to exactly 7 bytes; a longer header would overflow the
        // buffer.
        return ByteBuffer.allocate(7 + body.length).put(query.toBytes()).put(body).array();
    }

    @Test
    public void twoPacketFileIsRebuiltAndKeptWhenTheUploadFails() throws Exception {
        DataLayerTransport watch = new DataLayerTransport("sync-watch", "sync-node");
        FdsQuery query = new FdsQuery.Builder().setTimeStamp(1_700_000_000).setTimeZone(32)
                .setSportType(1).setVersion(1).setFileType(1).build();
        byte[] body = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        byte[] content = content(query, body);
        // The whole file is the content plus 4 trailing checksum bytes: 7 + 10 + 4 = 21 bytes
        // here.
        byte[] file = ByteBuffer.allocate(content.length + 4).put(content).put(CrcUtils.crc32(content)).array();

        // The split at 9 cuts through the body, giving 9 bytes then 12. The receiver must
        // therefore join both packets before the checksum can match.
        watch.onMessage("/fitness/data", packet(2, 1, Arrays.copyOfRange(file, 0, 9)));
        watch.onMessage("/fitness/data", packet(2, 2, Arrays.copyOfRange(file, 9, file.length)));

        File saved = waitForFile(FitnessFileUtils.getFitnessFile(WearableApplication.getInstance(), "sync-watch", query), 200);
        // The stored file is expected to be the content without its trailing checksum.
        assertArrayEquals(content, FitnessFileUtils.readFile(saved));
    }

    @Test
    public void fileWithABadChecksumIsDropped() throws Exception {
        DataLayerTransport watch = new DataLayerTransport("sync-watch-2", "sync-node-2");
        FdsQuery query = new FdsQuery.Builder().setTimeStamp(1_700_000_100).setTimeZone(32)
                .setSportType(1).setVersion(1).setFileType(1).build();
        byte[] content = content(query, new byte[]{9, 9, 9});
        // Zero fills the 4 checksum bytes where the real CRC would go.
        byte[] file = ByteBuffer.allocate(content.length + 4).put(content).putInt(0).array();

        watch.onMessage("/fitness/data", packet(1, 1, file));

        // Only 10 tries, about half a second, because the file is expected never to appear.
        assertFalse(waitForFile(FitnessFileUtils.getFitnessFile(WearableApplication.getInstance(), "sync-watch-2", query), 10).exists());
    }
}
