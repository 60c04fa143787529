/*
 * Splits a raw byte message from a device into typed frames. The first byte must be 0, otherwise
 * nothing is parsed; after it, each frame is a one-byte type and a big-endian two-byte length
 * followed by that many payload bytes. For example 00 02 00 02 AB CD gives one TYPE_DATA frame
 * with payload AB CD.
 */
package app.calremex.engine;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class CommandParser {
    public static class Frame {
        public static final int HEADER_SIZE = 3;

        public static final byte TYPE_INIT = 0;
        public static final byte TYPE_STATUS = 1;
        public static final byte TYPE_DATA = 2;
        public static final byte TYPE_STOP = 3;
        public static final byte TYPE_END = 4;

        public byte type;
        public int length;
        public byte[] payload;

        public static List<Frame> parse(byte[] data) {
            List<Frame> frames = new ArrayList<>();
            // An empty array returns before the first get(), which would otherwise throw
            // BufferUnderflowException.
            if (data.length <= 0) {
                return frames;
            }
            ByteBuffer src = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);
            byte head = src.get();
            if (head != 0) {
                return frames;
            }
            // Parsing stops once fewer than three bytes remain, so a trailing partial header is
            // dropped.
            while (src.remaining() >= HEADER_SIZE) {
                Frame frame = new Frame();
                frame.type = src.get();
                // getShort is signed: bytes 80 00 give -32768, so no payload is read and the frame
                // is added with a null payload.
                frame.length = src.getShort();
                // Zero-length frames also keep a null payload rather than an empty array.
                if (frame.length > 0) {
                    // A frame whose declared length exceeds the bytes left is not added; the loop
                    // goes on reading the following bytes as a new header.
                    if (frame.length > src.remaining()) {
                        continue;
                    }
                    byte[] payload = new byte[frame.length];
                    src.get(payload);
                    frame.payload = payload;
                }
                frames.add(frame);
            }
            return frames;
        }
    }
}
