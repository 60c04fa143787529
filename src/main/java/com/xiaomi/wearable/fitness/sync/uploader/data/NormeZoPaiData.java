/*
 * Plain mutable holder of PAI values per intensity zone, zone minutes, timestamps, event type and
 * user id, with no behavior.
 */
package com.xiaomi.wearable.fitness.sync.uploader.data;

public class NormeZoPaiData {

    public float lowZonePai;
    public float mediumZonePai;
    public float highZonePai;
    public double totalPai;
    public double dailyPai;
    public int highZoneMinutes;
    public int lowZoneMinutes;
    public int mediumZoneMinutes;

    public long timestamp;
    public long timeZone;
    public long lastSyncTime;

    public String eventType;
    public String userId;
}
