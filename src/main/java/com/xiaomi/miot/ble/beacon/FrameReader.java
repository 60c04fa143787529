/*
 * Reads a beacon's service data one value after another as little-endian unsigned numbers from a
 * single position-tracking buffer, and provides bit helpers for the flag bytes. AdvPacket calls it
 * in strict frame order.
 */
package com.xiaomi.miot.ble.beacon;

import com.xiaomi.common.util.TextUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FrameReader {
    private byte[] data;
    private ByteBuffer buffer;

    public FrameReader(AdvRecord record) {
        this.data = record.data;
        this.buffer = ByteBuffer.wrap(this.data).order(ByteOrder.LITTLE_ENDIAN);
    }

    public int readUnsignedByte() {
        return this.buffer.get() & 0xFF;
    }

    /**
     * Both ends are inclusive: extractBits(0x53, 4, 7) shifts right by 4 and masks 4 bits, giving
     * 5.
     */
    public int extractBits(int symbol, int begin, int end) {
        return (symbol >> begin) & ((1 << (end - begin + 1)) - 1);
    }

    public void seek(int target) {
        ((Buffer) this.buffer).position(target);
    }

    public boolean testBit(int symbol, int pos) {
        return (symbol & (1 << pos)) != 0;
    }

    public int readTail() {
        seek(data.length - 2);
        return readUnsignedShort();
    }

    public String readMac() {
        String[] parts = new String[6];
        // Filling from index 5 down reverses the bytes into display order.
        for (int i = 5; i >= 0; i--) {
            parts[i] = String.format("%02x", readUnsignedByte()).toUpperCase();
        }
        return TextUtil.join(parts, ":");
    }

    public int readUnsignedShort() {
        return this.buffer.getShort() & 0xFFFF;
    }

    public String readHexPair() {
        String[] parts = new String[2];
        for (int i = 1; i >= 0; i--) {
            parts[i] = String.format("%02x", readUnsignedByte()).toUpperCase();
        }
        return TextUtil.join(parts, "");
    }
}
