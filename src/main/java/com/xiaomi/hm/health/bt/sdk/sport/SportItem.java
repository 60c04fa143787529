/*
 * The nested public holders mirror the record's shape, so Gson writes gpsRecord and its summary
 * under these field names.
 */
package com.xiaomi.hm.health.bt.sdk.sport;

/**
 * One workout the band recorded: its GPS record, whose summary gives the start time in
 * milliseconds.
 */
public class SportItem {
    public GpsRecord gpsRecord;

    public static class GpsRecord {
        public Summary summary;
    }

    public static class Summary {
        public long startTime;
    }
}
