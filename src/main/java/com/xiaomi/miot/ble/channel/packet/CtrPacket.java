/*
 * Serializes a control packet to six little-endian bytes: the frame-control word, the control type
 * byte, the command byte and a 16-bit sequence number.
 */
package com.xiaomi.miot.ble.channel.packet;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Control packet: a command (the header's status byte) and the sequence number it refers to.
 * Laid out like AckPacket, with TYPE_CTR in place of TYPE_ACK.
 */
public class CtrPacket extends Packet {
    private final int seq;
    private final int command;

    public CtrPacket(int seq, int command) {
        this.seq = seq;
        this.command = command;
    }

    @Override
    public String getType() {
        return NAME_CTR;
    }

    @Override
    public byte[] toBytes() {
        // Example: command 1 with seq 0x0102 ends in the bytes 01 02 01, with the sequence low
        // byte first.
        ByteBuffer buffer = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) (FRAME_CONTROL & 0xFFFF));
        buffer.put((byte) (TYPE_CTR & 0xFF));
        buffer.put((byte) (command & 0xFF));
        // Only the low 16 bits of seq and the low 8 bits of command are written; higher bits are
        // lost.
        buffer.putShort((short) (seq & 0xFFFF));
        return buffer.array();
    }

    public int getSeq() {
        return seq;
    }

    public int getCommand() {
        return command;
    }

    @NonNull
    @Override
    public String toString() {
        return "CTRPacket{command=" + command + ", seq=" + seq + '}';
    }
}
