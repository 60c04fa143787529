/*
 * Holds durations per heart rate zone, one int field per zone.
 */
package com.xiaomi.wearable.fitness.getter.daily.data;

public class HeartRateZoneDuration {
    public int extreme;
    public int anaerobic;
    public int aerobic;
    public int fatBurning;
    public int warmUp;
    public int smooth;
}
