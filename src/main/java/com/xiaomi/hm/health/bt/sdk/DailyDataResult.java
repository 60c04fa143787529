/*
 * A plain result holder: error, timestamp and tz are public fields. The day list is set and read
 * through accessors and stays null until set.
 */
package com.xiaomi.hm.health.bt.sdk;

import java.util.List;

/**
 * The days read from the band; error 0 is success, timestamp and tz mark the sync point.
 */
public class DailyDataResult {
    public int error;
    public long timestamp;
    public int tz;
    private List<DailyData> list;

    public List<DailyData> getList() {
        return list;
    }

    public void setList(List<DailyData> list) {
        this.list = list;
    }
}
