/*
 * Decodes raw frames into packet objects and defines the shared type constants. parse reads the
 * first two bytes as a little-endian short. A zero value marks a control frame, whose next bytes
 * give the kind, the status and an optional 16-bit sequence. Any other value is a data frame whose
 * number is that short and whose payload is the rest of the array. Frames too short for their
 * header become InvalidPacket.
 */
package com.xiaomi.miot.ble.channel.packet;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class Packet {
    public static final int TYPE_CTR = 0;
    public static final int TYPE_ACK = 1;
    static final int FRAME_CONTROL = 0;
    public static final String NAME_ACK = "ack";
    public static final String NAME_DATA = "data";
    public static final String NAME_CTR = "ctr";

    public abstract String getType();

    public abstract byte[] toBytes();

    private static Packet buildDataPacket(PacketHeader header) {
        // The payload shares raw from byte 2 to its end, without copying.
        return new DataPacket(header.seq, new ByteSlice(header.raw, 2));
    }

    /**
     * Input shorter than two bytes, or a control frame shorter than four, underflows and yields
     * InvalidPacket.
     */
    public static Packet parse(byte[] raw) {
        PacketHeader header = null;
        try {
            header = parseHeader(raw);
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
        }
        if (header != null) {
            if (header.seq == FRAME_CONTROL) {
                return buildControlPacket(header);
            }
            return buildDataPacket(header);
        }
        return new InvalidPacket();
    }

    private static PacketHeader parseHeader(byte[] raw) throws BufferUnderflowException {
        PacketHeader header = new PacketHeader();
        ByteBuffer buffer = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);
        short frameControl = buffer.getShort();
        // getShort is signed, so bytes 01 80 give -32767 rather than 32769.
        header.seq = frameControl;
        header.raw = raw;
        if (frameControl == FRAME_CONTROL) {
            header.kind = buffer.get();
            header.status = buffer.get();
            // A four-byte control frame leaves ackSeq at 0.
            try {
                header.ackSeq = buffer.getShort();
            } catch (BufferUnderflowException ignore) {
                // the trailing sequence field is optional
            }
        }
        return header;
    }

    private static Packet buildControlPacket(PacketHeader header) {
        int ackSeq = header.ackSeq;
        // Kind 0 builds a CtrPacket and kind 1 an AckPacket, and any other kind is invalid.
        switch (header.kind) {
            case TYPE_CTR:
                return new CtrPacket(ackSeq, header.status);
            case TYPE_ACK:
                return new AckPacket(header.status, ackSeq);
            default:
                return new InvalidPacket();
        }
    }

    /**
     * Views data from offset up to, but not including, end.
     */
    static class ByteSlice {
        byte[] data;
        int offset;
        int end;

        ByteSlice(byte[] data, int offset) {
            this(data, offset, data.length);
        }

        ByteSlice(byte[] data, int offset, int end) {
            this.data = data;
            this.offset = offset;
            this.end = end;
        }

        int length() {
            return end - offset;
        }
    }

    private static class PacketHeader {
        byte[] raw;
        int seq;
        int kind;
        int status;
        int ackSeq;
    }
}
