/*
 * getBytes writes the low byte, then the next byte. Example: -5 gives 0xFB, 0xFF.
 */
package com.xiaomi.hm.health.bt.profile.sport;

/** The temperature during a workout in whole degrees Celsius, sent as a signed 16-bit little-endian value. */
public class SportTemperature {
    private final int celsius;

    public SportTemperature(int celsius) {
        this.celsius = celsius;
    }

    public byte[] getBytes() {
        return new byte[]{(byte) celsius, (byte) (celsius >> 8)};
    }
}
