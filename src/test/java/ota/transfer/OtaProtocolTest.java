/*
 * Writes a 200-byte file whose byte i holds i, parses the watch's transfer parameters and file
 * info, and checks that buildChunks makes chunks only for the blocks set in the bitmap, with the
 * short last block, and that a chunk's packet carries prefix, command, index and that block's
 * bytes.
 */
package ota.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;

public class OtaProtocolTest {

    @Test
    public void onlyTheBlocksTheWatchMarksInItsBitmapAreSentAndTheLastIsShort() throws Exception {
        // Each byte equals its index cast to byte, so a chunk read from a wrong offset shows up as
        // wrong values.
        byte[] firmware = new byte[200];
        for (int i = 0; i < firmware.length; i++) {
            firmware[i] = (byte) i;
        }
        File file = File.createTempFile("firmware", ".bin");
        Files.write(file.toPath(), firmware);

        // the watch's parameters: blocks of 2 * 32 bytes; its file info: offset 0, 200 bytes (big-endian),
        // bitmap 0b1010 = blocks 1 and 3 still wanted
        OtaProtocol.TransferParams params = OtaProtocol.TransferParams.parse(new byte[]{2, 1, 1});
        OtaProtocol.TransferInfo info = OtaProtocol.TransferInfo.parse(
                new byte[]{0, 0, 0, 0, 0, 0, 0, (byte) 200, 0x0A});
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            List<OtaProtocol.FileChunk> chunks = OtaProtocol.buildChunks(raf, params, info);

            // With 64-byte blocks, 200 bytes make blocks 0 to 3 (0-63, 64-127, 128-191, 192-199);
            // bitmap 0x0A selects 1 and 3, and block 3 holds only 200 - 192 = 8 bytes.
            assertEquals(2, chunks.size());
            assertEquals(1, chunks.get(0).index);
            assertEquals(64, chunks.get(0).size);
            assertEquals(3, chunks.get(1).index);
            assertEquals(200 - 3 * 64, chunks.get(1).size);
            // Packet layout: three header bytes, then the 8 body bytes, firmware[192..199].
            byte[] packet = chunks.get(1).readPacket();
            assertEquals(OtaProtocol.PREFIX, packet[0]);
            assertEquals(OtaProtocol.CMD_FILE_DATA, packet[1]);
            assertEquals(3, packet[2]);
            byte[] tail = new byte[200 - 192];
            System.arraycopy(firmware, 192, tail, 0, tail.length);
            byte[] body = new byte[packet.length - 3];
            System.arraycopy(packet, 3, body, 0, body.length);
            assertArrayEquals(tail, body);
        } finally {
            file.delete();
        }
    }
}
