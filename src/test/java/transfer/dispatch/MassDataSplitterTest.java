/*
 * Splits 10 bytes into 8-byte segments and checks each segment's little-endian header, a total
 * count then a sequence number from 1, and that the payloads joined in order give the data
 * followed by its CRC32, also little-endian.
 */
package transfer.dispatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Queue;
import java.util.zip.CRC32;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MassDataSplitterTest {

    @Test
    public void segmentsCarryCountSequenceAndTrailingCrc32() {
        byte[] data = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        // 4 payload bytes per segment: 10 data bytes + 4 CRC bytes need 4 segments.
        Queue<byte[]> segments = MassDataSplitter.split(data, 8);

        // The first three segments carry 4 bytes each and the last the remaining 14 - 12 = 2.
        assertEquals(4, segments.size());
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        short expected = 1;
        for (byte[] segment : segments) {
            ByteBuffer header = ByteBuffer.wrap(segment).order(ByteOrder.LITTLE_ENDIAN);
            assertEquals(4, header.getShort());
            assertEquals(expected++, header.getShort());
            // Skips the 4 header bytes; the rest of each segment is payload.
            joined.write(segment, 4, segment.length - 4);
        }
        CRC32 crc = new CRC32();
        crc.update(data);
        ByteBuffer packet = ByteBuffer.allocate(14).order(ByteOrder.LITTLE_ENDIAN);
        // Builds the expected 14 bytes: the data, then the CRC value's low 32 bits as an int.
        packet.put(data).putInt((int) crc.getValue());
        assertArrayEquals(packet.array(), joined.toByteArray());
    }
}
