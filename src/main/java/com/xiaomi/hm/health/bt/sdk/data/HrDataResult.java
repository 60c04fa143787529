/*
 * Carries the outcome of reading manual heart-rate records: a success flag plus the JSON text, the
 * sync time and the time zone, all set once by the constructor.
 */
package com.xiaomi.hm.health.bt.sdk.data;

/**
 * Manual heart-rate records read from the band, as JSON text, with the sync point reached.
 */
public class HrDataResult {
    /**
     * Public and writable, unlike the other fields, which only their getters expose.
     */
    public boolean success;
    private String hrDataResult;
    private long lastSyncTime;
    private int timeZone;

    public HrDataResult(boolean success, String hrDataResult, long lastSyncTime, int timeZone) {
        this.success = success;
        this.hrDataResult = hrDataResult;
        this.lastSyncTime = lastSyncTime;
        this.timeZone = timeZone;
    }

    public String getHrDataResult() { return hrDataResult; }
    public long getLastSyncTime() { return lastSyncTime; }
    public int getTimeZone() { return timeZone; }
}
