/*
 * Rebuilds one payload from segments that each carry a little-endian header of total count and
 * sequence number, appending each payload in arrival order. Once the last segment arrives, it
 * checks a trailing CRC32 over the assembled bytes. The fields keep the transfer's progress across
 * calls, and any malformed, mismatched or out-of-order segment discards everything gathered so
 * far.
 */
package app.massdata.receive;

import com.xiaomi.common.util.ByteUtils;
import com.xiaomi.common.util.CrcUtils;
import com.xiaomi.wearable.common.util.LogUtils2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MassDataReceiver {
    private static final String TAG = "MassDataReceiver";
    /**
     * Zero means no transfer is in progress; the first accepted segment sets it.
     */
    private int totalCount = 0;
    /**
     * Starts at zero, so the first segment must carry sequence 1.
     */
    private int lastSequence = 0;

    private byte[] receivedData;

    // Segment layout: total count (2 bytes), sequence (2 bytes), payload
    public void receive(byte[] segmentData) {
        if (segmentData == null || segmentData.length < 4) {
            LogUtils2.logWarning(TAG, "illegal segment, reset");
            reset();
            return;
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(segmentData).order(ByteOrder.LITTLE_ENDIAN);
        short tmpTotalCount = byteBuffer.getShort();
        if (this.totalCount == 0) {
            this.totalCount = (int) tmpTotalCount;
        } else if (tmpTotalCount != this.totalCount) {
            LogUtils2.logWarning(TAG, "not consistent totalCount, reset");
            reset();
            return;
        }
        short sequence = byteBuffer.getShort();
        // After segments 1 and 2, lastSequence is 2, so only 3 passes; a repeated 2 or a skipped 4
        // resets the transfer.
        if (sequence != lastSequence + 1) {
            LogUtils2.logWarning(TAG, "not consistent sequence, reset");
            reset();
            return;
        }
        lastSequence = sequence;
        // The payload is everything after the 4-byte header; a bare 4-byte segment adds nothing.
        byte[] data = new byte[segmentData.length - 4];
        byteBuffer.get(data);
        if (null == receivedData) {
            receivedData = data;
        } else {
            // Each append copies the old and new bytes into a fresh array.
            ByteBuffer buffer = ByteBuffer.allocate(receivedData.length + data.length);
            buffer.put(this.receivedData);
            buffer.put(data);
            receivedData = buffer.array();
        }

        LogUtils2.logInfo(TAG, "data received, sequence = " + sequence + " totalCount = " + totalCount);
        // With a total of 3, sequence 3 completes the transfer; state is reset whether or not the
        // CRC matches.
        if (sequence == tmpTotalCount) {
            checkDataIntegrity(receivedData);
            reset();
        }
    }

    private void reset() {
        this.totalCount = 0;
        this.lastSequence = 0;
        receivedData = null;
    }

    // The last 4 bytes of the assembled data hold the CRC32 of the preceding bytes
    private void checkDataIntegrity(byte[] data) {
        if (data == null || data.length < 4) {
            LogUtils2.logWarning(TAG, "illegal data");
            return;
        }

        int dataLen = data.length;
        LogUtils2.logInfo(TAG, "checkDataIntegrity, dataLen = " + dataLen + " segmentSize = " + this.lastSequence);
        ByteBuffer buffer = ByteBuffer.wrap(data);
        // For 10 assembled bytes, the first 6 are checked and the last 4 hold the CRC.
        byte[] dataWithoutCrc = new byte[dataLen - 4];
        byte[] crc = new byte[4];
        buffer.get(dataWithoutCrc);
        buffer.get(crc);
        byte[] calCrc = CrcUtils.crc32(dataWithoutCrc);
        if (!ByteUtils.startsWith(crc, calCrc)) {
            LogUtils2.logDebug(TAG, "check crc32 failed!!! ");
        } else {
            LogUtils2.logWarning(TAG, "data received succeed !");
        }
    }
}
