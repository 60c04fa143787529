/*
 * Holds a longitude and latitude pair, set only in the constructor and read through getters, that
 * LngLatEvaluator blends to animate a position.
 */
package com.xiaomi.wearable.data.sportmodel.share.mapbox;

public class LngLat {
    /**
     * 经度
     */
    private double longitude;
    /**
     * 纬度
     */
    private double latitude;

    /**
     * Longitude comes first, the same order toString prints.
     */
    public LngLat(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "LngLat{" +
                "lng=" + longitude +
                ", lat=" + latitude +
                '}';
    }
}
