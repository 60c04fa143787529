/*
 * Holds one coordinate pair and packs it into 8 bytes: latitude first, then longitude, each scaled
 * to millionths, rounded and written as a little-endian int.
 */
package com.xiaomi.hm.health.bt.profile.gdsp.gps;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A location of a sport track: degrees of latitude and longitude, sent to the band as
 * millionths of a degree, little-endian.
 */
public class GpsPoint {
    public double latitude;
    public double longitude;

    public GpsPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public byte[] toBytes() {
        // Example: 39.9 degrees becomes 39900000. Plus or minus 180 degrees scales to 180000000,
        // which still fits an int.
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
                .putInt((int) Math.round(latitude * 1e6))
                .putInt((int) Math.round(longitude * 1e6))
                .array();
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
