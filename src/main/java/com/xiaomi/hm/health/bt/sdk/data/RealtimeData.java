/*
 * Public mutable counters for steps, distance and calories, each zero until filled in.
 */
package com.xiaomi.hm.health.bt.sdk.data;

/**
 * Today's running totals on the band.
 */
public class RealtimeData {
    public int totalStep;
    public int totalDis;
    public int totalCal;
}
