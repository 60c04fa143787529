/*
 * Holds one data frame, a 16-bit sequence number plus a slice of payload bytes, written as the
 * little-endian sequence followed by the payload. Packet.parse builds one from any frame whose
 * first two bytes are nonzero.
 */
package com.xiaomi.miot.ble.channel.packet;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class DataPacket extends Packet {
    private int seq;
    private ByteSlice payload;

    public DataPacket(int seq, ByteSlice payload) {
        this.seq = seq;
        this.payload = payload;
    }

    public DataPacket(int seq, byte[] raw, int offset, int end) {
        this(seq, new ByteSlice(raw, offset, end));
    }

    @Override
    public String getType() {
        return NAME_DATA;
    }

    /**
     * Copies only the slice's bytes, starting at its offset. The buffer must have room or
     * ByteBuffer throws.
     */
    public void writePayload(ByteBuffer buffer) {
        buffer.put(payload.data, payload.offset, getPayloadSize());
    }

    @Override
    public byte[] toBytes() {
        // Seq 3 with 4 payload bytes gives 03 00 then the payload, 6 bytes in all. A seq of 0
        // would read back as a control frame.
        ByteBuffer buffer = ByteBuffer.allocate(2 + getPayloadSize()).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) (seq & 0xFFFF));
        writePayload(buffer);
        return buffer.array();
    }

    public int getPayloadSize() {
        return payload.length();
    }

    public int getSeq() {
        return seq;
    }

    @NonNull
    @Override
    public String toString() {
        return "DataPacket{" +
                "seq=" + seq +
                ", size=" + payload.length() +
                '}';
    }
}
