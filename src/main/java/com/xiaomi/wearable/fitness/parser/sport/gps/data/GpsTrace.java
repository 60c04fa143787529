/*
 * Holds a track's ordered points and its start time in seconds; the constructor stores the given
 * list as is, without copying it.
 */
package com.xiaomi.wearable.fitness.parser.sport.gps.data;

import com.xiaomi.wearable.data.bean.LocationPoint;

import java.util.List;

/**
 * One recorded GPS track: its points in order and its start time in seconds.
 */
public class GpsTrace {
    public final List<LocationPoint> points;
    public final long time;

    public GpsTrace(List<LocationPoint> points, long time) {
        this.points = points;
        this.time = time;
    }
}
