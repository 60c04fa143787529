/*
 * Holds one city as public mutable fields and encodes it with getByteArray. The encoding is a
 * 10-byte little-endian header followed by two NUL-terminated strings.
 */
package com.xiaomi.hm.health.bt.profile.worldclock;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * One world-clock city for the band. timeZone is the raw offset in milliseconds; daylightState is
 * 0 (no DST), 1 (in DST) or 2 (DST zone on standard time).
 */
public class WorldTime {
    public String city;
    public String cityCode;
    public String country;
    public int timeZone;
    public int index;
    public int daylightState;
    public long offsetTransitionDateTime;
    public int daylightDuration;

    /**
     * Encoding for the world-clock channel: index, offset in minutes, daylight state, daylight
     * duration, next transition (seconds), then city code and city name as NUL-terminated UTF-8.
     */
    public byte[] getByteArray() {
        ByteBuffer head = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
        head.put((byte) index);
        // Example: a timeZone of 28800000 gives 480 minutes. The signed short holds offsets on
        // either side of zero.
        head.putShort((short) (timeZone / 60000));
        head.put((byte) daylightState);
        head.putShort((short) daylightDuration);
        // Only the low 32 bits of the transition time are sent.
        head.putInt((int) offsetTransitionDateTime);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only the 10 bytes actually written are copied, not the whole 12-byte buffer, so the
        // strings start at offset 10.
        out.write(head.array(), 0, head.position());
        writeString(out, cityCode);
        writeString(out, city);
        return out.toByteArray();
    }

    private static void writeString(ByteArrayOutputStream out, String s) {
        // A null string still writes its terminating 0, so both string slots are always present.
        if (s != null) {
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            out.write(b, 0, b.length);
        }
        out.write(0);
    }
}
