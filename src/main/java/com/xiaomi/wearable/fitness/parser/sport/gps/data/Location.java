/*
 * One GPS fix with its time, position and motion values. It orders by timeStamp, which GpsValues
 * relies on when sorting a track, and kilometer holds the whole-kilometer number when a mark is
 * placed on this point.
 */
package com.xiaomi.wearable.fitness.parser.sport.gps.data;

import androidx.annotation.NonNull;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

/**
 * Description: 基础GPS数据
 */
public class Location implements Comparable<Location>, Serializable {
    public long timeStamp;
    public long startTimeStamp;
    public double longitude;
    public double latitude;
    public float distance;
    public int kilometer;
    public boolean flagSegment; // 分段标识
    public float speed;
    public long time;
    public float bearing;
    public double altitude;


    /**
     * Overwrites this fix's position in place and returns the same object so calls can be chained.
     */
    public Location changeLatLng(LatLng latLng) {
        this.latitude = latLng.latitude;
        this.longitude = latLng.longitude;
        return this;
    }

    /**
     * Builds a new LatLng on each call, so changing the result does not move this fix.
     */
    public com.amap.api.maps.model.LatLng getLatLng() {
        return new com.amap.api.maps.model.LatLng(latitude, longitude);
    }

    @Override
    public String toString() {
        return "Location{" +
                "timeStamp=" + timeStamp +
                ", startTimeStamp=" + startTimeStamp +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", distance=" + distance +
                ", kilometer=" + kilometer +
                ", flagSegment=" + flagSegment +
                ", speed=" + speed +
                ", time=" + time +
                ", bearing=" + bearing +
                ", altitude=" + altitude +
                '}';
    }

    /**
     * Orders ascending by timeStamp, so earlier fixes sort first.
     */
    @Override
    public int compareTo(@NonNull Location o) {
        return (int) (timeStamp - o.timeStamp);
    }

}
