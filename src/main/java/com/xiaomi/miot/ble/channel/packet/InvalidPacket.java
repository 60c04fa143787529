/*
 * Stands for a frame that Packet.parse could not read or whose control kind is unknown, and it
 * serializes to no bytes.
 */
package com.xiaomi.miot.ble.channel.packet;

import androidx.annotation.NonNull;

public class InvalidPacket extends Packet {
    @Override
    public String getType() {
        return "invalid";
    }

    @Override
    public byte[] toBytes() {
        return new byte[0];
    }

    @NonNull
    @Override
    public String toString() {
        return "InvalidPacket{}";
    }
}
