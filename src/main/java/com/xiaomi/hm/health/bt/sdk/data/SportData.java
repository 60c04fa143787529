/*
 * A plain holder of five public int fields, all zero until the caller sets them.
 */
package com.xiaomi.hm.health.bt.sdk.data;

/**
 * Live values of a phone-tracked workout shown on the band.
 */
public class SportData {
    public int duration;
    public int distance;
    public int calories;
    public int pace;
    public int heartRate;
}
