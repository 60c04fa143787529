/*
 * Checks StreamUtils.computeCrc when the requested size is larger than the stream. For a 5000-byte
 * file and a size of 10000, the result must equal a CRC32 over exactly the 5000 bytes. This is the
 * case where a band holds more of an earlier file than the new file has.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.util.Random;
import java.util.zip.CRC32;

/** The CRC the firmware update sends: over the bytes the stream holds, even when asked for more. */
@RunWith(RobolectricTestRunner.class)
public class StreamUtilsTest {

    @Test
    public void aStreamShorterThanTheSizeGivesTheCrcOfWhatItHolds() {
        byte[] file = new byte[5000];
        new Random(3).nextBytes(file);
        CRC32 expected = new CRC32();
        expected.update(file, 0, file.length);

        // the band says it holds 10000 bytes of an earlier, longer file
        long crc = StreamUtils.computeCrc(new BufferedInputStream(new ByteArrayInputStream(file)), 10000);

        assertEquals(expected.getValue(), crc);
    }
}
