/*
 * Wraps one three-byte shoe minute record and returns it unchanged as bytes, reading the mode byte
 * unsigned.
 */
package com.xiaomi.hm.health.dataprocess;

/** One minute of a smart shoe's record: mode (126: no data), then two value bytes. */
public class ShoesSportData {
    private final byte mode;
    private final byte value1;
    private final byte value2;

    public ShoesSportData(byte mode, byte value1, byte value2) {
        this.mode = mode;
        this.value1 = value1;
        this.value2 = value2;
    }

    public int getMode() {
        // Masking with 0xff makes a byte such as (byte) 0xFE read as 254 rather than -2.
        return mode & 0xff;
    }

    public byte[] toBytes() {
        return new byte[]{mode, value1, value2};
    }
}
