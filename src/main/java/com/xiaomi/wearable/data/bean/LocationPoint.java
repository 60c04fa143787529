/*
 * An immutable pair of latitude and longitude, fixed at construction and exposed only through
 * getters.
 */
package com.xiaomi.wearable.data.bean;

/**
 * A track point in degrees.
 */
public class LocationPoint {
    private final double latitude;
    private final double longitude;

    public LocationPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
