/*
 * Reassembles a fitness file that a device sends in numbered packets and hands it to a
 * DataUploader bound to the connection's device id. receive checks the little-endian count and
 * sequence of each packet, keeps its payload as a Chunk, and calls assemble on the last packet.
 * assemble joins the chunks, checks the optional trailing CRC32, splits off the 7-byte query and
 * passes the rebuilt file to onFileReady. A bad packet or a finished file clears the transfer
 * state through reset, so the next packet must start again at sequence 1.
 */
package m4.l.m.e.e.receiver;

import com.xiaomi.common.util.ByteUtils;
import com.xiaomi.common.util.CrcUtils;
import com.xiaomi.wear.common.fitness.data.FdsQuery;
import com.xiaomi.wear.common.fitness.data.FdsFileHeader;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import fitness.sync.upload.DataUploader;
import app.wear.transport.DeviceConnection;

public class DataReceiver {
    private static final String TAG = "FitnessDataReceiver";
    /**
     * Number of bytes at the start of the joined payload from which FdsQuery is built.
     */
    private static final int HEADER_SIZE = 7;

    private final DataUploader uploader;
    /**
     * When set, the joined payload ends with a 4-byte CRC32 of everything before it.
     */
    private final boolean checksumEnabled;

    /**
     * Transfer state for the file in progress; it lasts across receive calls until reset.
     */
    private int receivedCount = 0;
    private int totalCount = 0;
    private int totalLength = 0;
    private List<Chunk> chunks = new ArrayList<>();

    public DataReceiver(DeviceConnection connection, boolean checksumEnabled) {
        this.uploader = new DataUploader(connection.getDeviceId());
        this.checksumEnabled = checksumEnabled;
    }

    private void assemble() {
        // Chunks are written in arrival order, which receive has already forced to be sequence
        // order.
        final ByteBuffer byteBuffer = ByteBuffer.allocate(totalLength);
        for (Chunk chunk : chunks) {
            chunk.writeTo(byteBuffer);
        }

        // 开启校验时末尾4字节为crc32
        final int contentLength = checksumEnabled ? totalLength - 4 : totalLength;
        // Example: with the checksum on, 107 bytes give 103 content bytes, that is a 7-byte query,
        // a 96-byte body and the 4-byte CRC; fewer than 7 content bytes are dropped.
        if (contentLength < HEADER_SIZE) {
            FitnessLogger.logDebug(TAG, "receive exception data!!! length: " + totalLength);
            return;
        }
        final byte[] array = new byte[contentLength];
        ((Buffer) byteBuffer).clear();
        // The clear() before this rewinds to byte 0, so array takes the content and leaves the
        // position at the CRC.
        byteBuffer.get(array);

        if (checksumEnabled) {
            final byte[] checkBytes = new byte[4];
            byteBuffer.get(checkBytes);

            byte[] computedCrc32 = CrcUtils.crc32(array);
            if (!ByteUtils.equals(checkBytes, computedCrc32)) {
                FitnessLogger.logDebug(TAG, "check crc32 failed!!! ");
                return;
            }
        }


        FitnessLogger.logInfo(TAG, String.format("received %d bytes", totalLength));

        byte[] query = new byte[HEADER_SIZE];
        byte[] header = new byte[contentLength - HEADER_SIZE];

        ((Buffer) byteBuffer).clear();
        // Rewound again, so query gets the first 7 bytes and header gets the body after them.
        byteBuffer.get(query);
        byteBuffer.get(header);

        FdsQuery fdsQuery = new FdsQuery(query);
        // The header is built from the query alone; concatHeader puts its bytes in front of the
        // body, or returns null when the header has no bytes.
        FdsFileHeader data = new FdsFileHeader(fdsQuery);
        byte[] fitnessData = concatHeader(data, header);
        uploader.onFileReady(fdsQuery, data, fitnessData);
    }

    private byte[] concatHeader(FdsFileHeader data, byte[] content) {
        final byte[] header = data.toBytes();
        if (header == null) {
            return null;
        }

        final ByteBuffer buffer = ByteBuffer.allocate(header.length + content.length);
        buffer.put(header);
        buffer.put(content);
        return buffer.array();
    }

    private void reset() {
        receivedCount = 0;
        totalCount = 0;
        totalLength = 0;
        chunks.clear();
    }

    public void receive(byte[] data) {
        // 包头: 总包数(short) + 当前序号(short)，小端
        if (data == null || data.length < 4) {
            FitnessLogger.logDebug(TAG, "receive exception data!!!");
            reset();
            return;
        }
        // Only the first 4 bytes are read here; the rest of the packet is payload.
        final ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        final short total = buffer.getShort();
        final short sequence = buffer.getShort();
        String msg = null;
        // A sequence past the total, or a total that differs from the first packet's, aborts the
        // whole transfer.
        if (sequence > total) {
            msg = "receive exception data!!!";
        } else if (totalCount == 0) {
            totalCount = total;
        } else if (totalCount != total) {
            msg = "total not match!!!";
        }
        boolean reset = false;
        if (msg != null) {
            FitnessLogger.logDebug(TAG, msg);
            reset = true;
        } else {
            // Packets must arrive strictly as 1, 2, 3 and so on; for a total of 3, a sequence 3
            // arriving after 1 resets and drops what was kept.
            if (sequence == receivedCount + 1) {
                receivedCount = sequence;
                // The chunk keeps a reference to the caller's array, so those bytes must stay
                // unchanged until the last packet arrives.
                final Chunk chunk = new Chunk(sequence, data, 4, data.length);
                totalLength += chunk.payloadLength();
                chunks.add(chunk);

                // The last packet triggers assembly, and the state is cleared even when assembly
                // drops the data.
                if (total == sequence) {
                    assemble();
                    reset = true;
                }
            } else {
                FitnessLogger.logDebug(TAG, "sequence not match!!! " + sequence + ", current count: " + receivedCount);
                reset = true;
            }
        }
        if (reset) {
            reset();
        }
    }

    /**
     * A slice of a packet array, from offset up to end.
     */
    private static final class Chunk {
        final int sequence;
        final byte[] data;
        final int offset;
        final int end;

        Chunk(int sequence, byte[] data, int offset, int limit) {
            this.sequence = sequence;
            this.data = data;
            this.offset = offset;
            this.end = limit;
        }

        int payloadLength() {
            return end - offset;
        }

        void writeTo(ByteBuffer buffer) {
            buffer.put(data, offset, payloadLength());
        }
    }
}
