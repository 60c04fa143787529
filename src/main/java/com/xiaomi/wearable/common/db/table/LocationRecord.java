/*
 * Plain data for one track point.
 */
package com.xiaomi.wearable.common.db.table;

/**
 * One point of a recorded sport track: where (degrees) and when (epoch milliseconds).
 */
public class LocationRecord {
    public double latitude;
    public double longitude;
    public long time;
}
