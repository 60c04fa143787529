/*
 * A plain mutable record of one PAI day; every field is public and stays zero until set.
 */
package com.xiaomi.hm.health.bt.sdk.data;

/**
 * One day of PAI (personal activity intelligence) values from the band; time in milliseconds.
 */
public class PaiData {
    public long time;
    public int version;
    public int gender;
    public float dailyPai;
    public float totalPai;
    public int maxHr;
    public int restHr;
}
