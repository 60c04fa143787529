/*
 * Turns a payload into a queue of numbered segments. It appends the CRC32 bytes from CrcUtils,
 * then cuts the result into pieces of at most segmentSize bytes. Each piece starts with a
 * little-endian 4-byte header holding the segment count and a 1-based index. Null data, or a
 * segmentSize below 4, gives null instead of a queue.
 */
package transfer.dispatch;

import com.xiaomi.common.util.CrcUtils;
import com.xiaomi.wearable.common.util.LogUtils2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 大数据拆包分片工具类
 *
 * Data Segmentation Utility Class
 */
public class MassDataSplitter {

    private final static String TAG = "MassDataSplitter";

    private final static int HEADER_SIZE = 4;

    /**
     * 拆分出待发送数据队列
     *
     * @param data        发送原始数据内容
     * @param segmentSize 每个segment的固定大小
     */
    public static Queue<byte[]> split(byte[] data, int segmentSize) {
        if (data == null) {
            LogUtils2.logVerbose(TAG, "empty data, should not be split");
            return null;
        }
        if (segmentSize < HEADER_SIZE) {
            LogUtils2.logVerbose(TAG, "segmentSize should greater than 4");
            return null;
        }
        byte[] packet = appendChecksum(data);
        return buildSegments(packet, segmentSize);
    }

    private static byte[] appendChecksum(byte[] data) {
        byte[] crc;
        crc = CrcUtils.crc32(data);
        ByteBuffer buffer = ByteBuffer.allocate(data.length + crc.length);
        buffer.put(data);
        buffer.put(crc);
        return buffer.array();
    }

    private static Queue<byte[]> buildSegments(byte[] data, int segmentSize) {
        // With segmentSize 4096 each segment carries 4092 data bytes; a 10000-byte packet gives
        // ceil(10000 / 4092) = 3 segments, and the last holds 10000 - 2 * 4092 = 1816 bytes,
        // making it 1820 bytes long.
        int storeSize = segmentSize - HEADER_SIZE;

        int dataLen = data.length;
        // The count is stored as a short, so it must stay within 32767 segments.
        short segmentCount = (short) Math.ceil((float) dataLen / (storeSize * 1f));

        int lastSize = dataLen - (segmentCount - 1) * storeSize;

        Queue<byte[]> segments = new LinkedList<>();
        for (short segmentIndex = 1; segmentIndex <= segmentCount; ++segmentIndex) {

            int packetSize;
            if (segmentIndex == segmentCount) {
                packetSize = lastSize;
            } else {
                packetSize = storeSize;
            }

            int packetLen = HEADER_SIZE + packetSize;
            ByteBuffer buffer = ByteBuffer.allocate(packetLen).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putShort(segmentCount);
            buffer.putShort(segmentIndex);
            // Segment i copies from offset storeSize * (i - 1).
            buffer.put(data, storeSize * (segmentIndex - 1), packetSize);
            segments.add(buffer.array());
        }
        LogUtils2.logInfo(TAG, "split data, dataLen = " + dataLen + " segmentSize = " + segmentCount);
        return segments;
    }
}
