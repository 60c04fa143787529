/*
 * Models the acknowledgement control frame, which holds a status byte and the sequence being
 * acknowledged, and writes them in the six-byte little-endian layout that Packet.parse reads back
 * as an ACK.
 */
package com.xiaomi.miot.ble.channel.packet;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AckPacket extends Packet {
    public static final int STATUS_0 = 0;
    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;
    public static final int STATUS_3 = 3;
    public static final int STATUS_4 = 4;
    public static final int STATUS_5 = 5;
    private int status;
    private int seq;

    /**
     * Acknowledges with sequence 0.
     */
    public AckPacket(int status) {
        this(status, 0);
    }

    public AckPacket(int status, int seq) {
        this.status = status;
        this.seq = seq;
    }

    @Override
    public String getType() {
        return NAME_ACK;
    }

    @Override
    public byte[] toBytes() {
        // The layout is zero frame control, type 1, status, then the 16-bit sequence. Status 2
        // with seq 0x0102 gives 00 00 01 02 02 01, and the masks truncate wider values.
        ByteBuffer buffer = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) (FRAME_CONTROL & 0xFFFF));
        buffer.put((byte) (TYPE_ACK & 0xFF));
        buffer.put((byte) (status & 0xFF));
        buffer.putShort((short) (seq & 0xFFFF));
        return buffer.array();
    }

    public int getSeq() {
        return seq;
    }

    public int getStatus() {
        return status;
    }

    @NonNull
    @Override
    public String toString() {
        return "ACKPacket{" +
                "status=" + status +
                ", seq=" + seq +
                '}';
    }
}
