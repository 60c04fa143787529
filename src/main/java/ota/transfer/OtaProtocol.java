/*
 * Encodes and decodes the wire format used by BleOtaTransfer. Messages start with PREFIX and a
 * command byte. splitPackets cuts a message into pieces of at most CHUNK_SIZE bytes,
 * DataPacket.toBytes frames each piece, and parsePacket strips that frame from incoming packets.
 * parseMessage turns a reassembled reply into a typed object. buildChunks uses the parameters and
 * the reply's block bitmap to choose which file blocks go out as FileChunk messages.
 */
package ota.transfer;

import com.xiaomi.common.util.ByteUtils;
import com.xiaomi.common.util.CrcUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unused", "SameParameterValue", "ResultOfMethodCallIgnored"})
public class OtaProtocol {

    public static final byte PREFIX = 0xA;  //Command
    public static final byte CMD_PARAMS = 0x0;
    public static final byte CMD_FILE_INFO = 0x1;
    public static final byte CMD_FILE_DATA = 0x2;
    public static final byte CMD_TRANSFER_END = 0x3;
    // Used both as the channel command passed to sendBytes and as the command byte of the finish
    // message.
    public static final byte CMD_REQUEST = 0x4;
    public static final byte CMD_PROGRESS = 0x5;
    // Maximum message bytes per DataPacket; toBytes adds 7 bytes of framing to each.
    public static final int CHUNK_SIZE = 4217;

    // Bits are counted from the low end of each byte, so index 10 reads array[1] shifted right by
    // 2. Indices of 32 or more, or past the array's end, give 0, so those blocks are not sent.
    public static int bitAt(byte[] array, int index) {
        byte b;
        if (index < 8 && array.length > 0) {
            b = array[0];
        } else if (index >= 8 && index < 16 && array.length > 1) {
            b = array[1];
            index -= 8;
        } else if (index >= 16 && index < 24 && array.length > 2) {
            b = array[2];
            index -= 16;
        } else if (index >= 24 && index < 32 && array.length > 3) {
            b = array[3];
            index -= 24;
        } else {
            return 0;
        }
        int value = (b >> index) & 0x1;
        return value;
    }

    public static List<FileChunk> buildChunks(RandomAccessFile file, TransferParams params, TransferInfo info) throws IOException {
        List<FileChunk> chunks = new ArrayList<>();
        int totalSize = info.totalSize;
        int blockSize = params.blockSize;
        // Rounds up, so 2500 bytes with 1024-byte blocks gives 3 blocks.
        int blocks = (totalSize % blockSize == 0) ? (totalSize / blockSize) : (totalSize / blockSize + 1);
        for (int i = 0; i < blocks; i++) {
            int value = bitAt(info.bitmap, i); //位图中为1的块需要发送
            if (value == 1) {
                // Only the last block can be short; in the example above, block 2 holds 2500 -
                // 2048 = 452 bytes.
                int size = ((i + 1) * blockSize > totalSize) ? (totalSize - i * blockSize) : blockSize;
                // Block positions are relative to the offset reported by the device, not to the
                // start of the file.
                int offset = info.offset + i * blockSize;
                chunks.add(new FileChunk(file, i, offset, size));
            }
        }
        return chunks;
    }

    // Builds 10 bytes: PREFIX, CMD_FILE_INFO, the file size in 4 bytes, then a fixed 1024 in 4
    // bytes, all encoded with the same flag that TransferInfo.parse reads with. The size is cast
    // to int first.
    public static class SizeRequest {
        public static byte[] build(long size) {
            byte[] sizeBytes = ByteUtils.intToBytes((int)size, false);
            byte[] blockSizeBytes = ByteUtils.intToBytes(1024, false);
            byte[] payload = new byte[10];
            payload[0] = PREFIX;
            payload[1] = CMD_FILE_INFO;
            System.arraycopy(sizeBytes, 0, payload, 2, 4);
            System.arraycopy(blockSizeBytes, 0, payload, 6, 4);
            return payload;
        }
    }

    public static class FinishRequest {
        public static byte[] build() {
            return new byte[]{PREFIX, CMD_REQUEST};
        }
    }

    // The opening message of the exchange; its reply carries CMD_PARAMS and parses to
    // TransferParams.
    public static class StartRequest {
        public static byte[] build() {
            return new byte[]{PREFIX, CMD_PARAMS};
        }
    }

    // One block to send. All chunks share one RandomAccessFile, so each seek and read must finish
    // before the next; the sequential sending in BleOtaTransfer ensures this.
    public static class FileChunk {
        public RandomAccessFile file;
        public int index;
        public int offset;
        public int size;

        public FileChunk(RandomAccessFile file, int index, int offset, int size) {
            this.file = file;
            this.index = index;
            this.offset = offset;
            this.size = size;
        }

        /**
         * Message layout: PREFIX, CMD_FILE_DATA, the block index as one byte, then size bytes read
         * from offset.
         */
        public byte[] readPacket() throws IOException {
            byte[] payload = new byte[3 + size];
            payload[0] = PREFIX;
            payload[1] = CMD_FILE_DATA;
            payload[2] = (byte) index;
            file.seek(offset);
            file.read(payload, 3, size);
            return payload;
        }
    }

    // Holds either a byte array or a file range. toBytes uses data whenever it is set, and the
    // file fields are read only when it is null.
    public static class DataPacket {

        public RandomAccessFile file;
        public int offset;
        public int length;
        public byte type;
        public int index;
        public byte[] data;

        public DataPacket(RandomAccessFile file, int offset, int length, byte type, int index) {
            this.file = file;
            this.offset = offset;
            this.length = length;
            this.type = type;
            this.index = index;
        }

        public DataPacket(byte[] data, byte type, int index) {
            this.data = data;
            this.type = type;
            this.index = index;
        }

        /**
         * Frame layout: 0x5A, a 2-byte length equal to payload + 2, type, index byte, payload,
         * then a 2-byte CRC-16. A 10-byte payload gives a 17-byte frame with length field 12,
         * which matches the parsePacket check 12 + 5 = 17.
         */
        public byte[] toBytes() throws IOException {
            byte[] bytes;
            if (data != null) {
                int size = data.length;
                bytes = new byte[size + 7];
                bytes[0] = 0x5A;
                byte[] sizeBytes = ByteUtils.intToBytes(size + 2, false, 2);
                bytes[1] = sizeBytes[0];
                bytes[2] = sizeBytes[1];
                bytes[3] = type;
                bytes[4] = (byte) index;
                System.arraycopy(data, 0, bytes, 5, size);
                // The CRC covers payload + 4 bytes taken from offset 1: the length field, type,
                // index and payload.
                byte[] crc16Bytes = ByteUtils.intToBytes(CrcUtils.crc16(
                        size + 4, ByteUtils.copyRange(bytes, 1, size + 4)), false, 2);
                bytes[size + 5] = crc16Bytes[0];
                bytes[size + 6] = crc16Bytes[1];
            } else {
                bytes = new byte[length + 7];
                bytes[0] = 0x5A;
                byte[] sizeBytes = ByteUtils.intToBytes(length + 2, false, 2);
                bytes[1] = sizeBytes[0];
                bytes[2] = sizeBytes[1];
                bytes[3] = type;
                bytes[4] = (byte) index;
                file.seek(offset);
                file.read(bytes, 5, length);
                byte[] crc16Bytes = ByteUtils.intToBytes(CrcUtils.crc16(
                        length + 4, ByteUtils.copyRange(bytes, 1, length + 4)), false, 2);
                bytes[length + 5] = crc16Bytes[0];
                bytes[length + 6] = crc16Bytes[1];
            }
            return bytes;
        }
    }

    // Each field is one unsigned byte times a unit: blockSize in 32-byte steps, delay in 10 ms
    // steps and timeout in 100 ms steps, so bytes 32, 5, 50 give 1024 bytes, 50 ms and 5000 ms. A
    // payload shorter than 3 bytes throws, and parseMessage turns that into null.
    public static class TransferParams {
        public long timeout;
        public long delay;
        public int blockSize;

        public static TransferParams parse(byte[] payload) {
            TransferParams params = new TransferParams();
            params.blockSize = (payload[0] & 0xFF) * 32;
            params.delay = (payload[1] & 0xFF) * 10;
            params.timeout = (payload[2] & 0xFF) * 100;
            return params;
        }
    }

    // Layout: 4-byte base offset, 4-byte total size, then the block bitmap in all remaining bytes.
    public static class TransferInfo {
        public int offset;
        public int totalSize;
        public byte[] bitmap;

        public static TransferInfo parse(byte[] payload) {
            TransferInfo info = new TransferInfo();
            info.offset = ByteUtils.bytesToInt(ByteUtils.copyRange(payload, 0, 4), false);
            info.totalSize = ByteUtils.bytesToInt(ByteUtils.copyRange(payload, 4, 4), false);
            info.bitmap = ByteUtils.dropLeft(payload, 8);
            return info;
        }
    }

    public static class ProgressReport {
        public int percent;

        public static ProgressReport parse(byte[] payload) {
            ProgressReport report = new ProgressReport();
            // A single unsigned byte; values of 100 or more make BleOtaTransfer finish.
            report.percent = payload[0] & 0xFF;
            return report;
        }
    }

    // One unsigned code byte followed by UTF-8 text. If that charset is unavailable, the text is
    // shown as hex instead.
    public static class ErrorReport {
        public int code;
        public String message;

        public static ErrorReport parse(byte[] payload) {
            ErrorReport report = new ErrorReport();
            report.code = payload[0] & 0xFF;
            try {
                report.message = new String(ByteUtils.dropLeft(payload, 1), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                report.message = ByteUtils.bytesToHex(ByteUtils.dropLeft(payload, 1));
            }
            return report;
        }
    }

    // A 10000-byte payload gives ceil(10000 / 4217) = 3 packets of 4217, 4217 and 1566 bytes,
    // typed 1, 2, 3 with indices 0 to 2. An empty payload gives no packets.
    public static List<DataPacket> splitPackets(byte[] payload) {
        List<DataPacket> packets = new ArrayList<>();
        int len = payload.length;
        int mod = len % CHUNK_SIZE;
        int count = (mod == 0) ? (len / CHUNK_SIZE) : (len / CHUNK_SIZE + 1);

        int i = 0;
        while (i < count) {
            byte type;
            int start = CHUNK_SIZE * i;
            int chunkLength = ((i + 1) * CHUNK_SIZE > len) ? (len - i * CHUNK_SIZE) : CHUNK_SIZE;
            // A message that fits in one packet is type 0, which the receiver dispatches without
            // buffering.
            if (count <= 1) {
                type = 0;
            } else {
                type = (byte) (i == 0 ? 1 : (i == count - 1 ? 3 : 2));
            }
            packets.add(new DataPacket(ByteUtils.copyRange(payload, start, chunkLength), type, i));
            i++;
        }
        return packets;
    }

    // Accepts only frames that start with 0x5A, are longer than 5 bytes and whose length field
    // plus 5 equals the array length. The payload is length - 2 bytes from offset 5, leaving out
    // the two trailing bytes.
    public static DataPacket parsePacket(byte[] packet) {
        if (packet == null || packet.length <= 5 || packet[0] != 0x5A) {
            return null;
        }
        short length = ByteUtils.bytesToShort(ByteUtils.copyRange(packet, 1, 2), false);
        if (length + 5 != packet.length) {
            return null;
        }
        return new DataPacket(ByteUtils.copyRange(packet, 5, length - 2), packet[3], packet[4] & 0xFF);
    }

    // Returns null for a wrong prefix, an unknown command or a payload too short to parse, because
    // exceptions are swallowed. Replies with CMD_FILE_DATA decode as TransferInfo, and replies
    // with CMD_TRANSFER_END decode as ErrorReport.
    public static Object parseMessage(byte[] message) {
        Object result = null;
        try {
            if (message != null && message.length >= 2 && message[0] == PREFIX) {
                byte cmd = message[1];
                if (cmd == CMD_PARAMS) {
                    result = TransferParams.parse(ByteUtils.dropLeft(message, 2));
                } else if (cmd == CMD_PROGRESS) {
                    result = ProgressReport.parse(ByteUtils.dropLeft(message, 2));
                } else if (cmd == CMD_FILE_DATA) {
                    result = TransferInfo.parse(ByteUtils.dropLeft(message, 2));
                } else if (cmd == CMD_TRANSFER_END) {
                    result = ErrorReport.parse(ByteUtils.dropLeft(message, 2));
                }
            }
        } catch (Exception e) {
        }
        return result;
    }
}
