/*
 * Both methods build a fresh Gson and read item.gpsRecord directly, so a null record makes the
 * summary method throw NullPointerException.
 */
package com.xiaomi.hm.health.bt.sdk.sport;

import com.google.gson.Gson;

/**
 * Turns a band workout into the JSON the fitness server takes: the detail is the whole GPS record,
 * the summary its summary part.
 */
public class SportHelper {
    public static String toSportDetailJson(SportItem item) {
        return new Gson().toJson(item.gpsRecord);
    }

    public static String toSportSummaryJson(SportItem item) {
        return new Gson().toJson(item.gpsRecord.summary);
    }
}
