/*
 * A plain holder: date and data are public fields, while stageData is reached only through its
 * accessors. All three stay null until set.
 */
package com.xiaomi.hm.health.bt.sdk;

/**
 * One day of activity from the band: date as yyyy-MM-dd, the base data and the stage data as text.
 */
public class DailyData {
    public String date;
    public String data;
    private String stageData;

    public String getStageData() {
        return stageData;
    }

    public void setStageData(String stageData) {
        this.stageData = stageData;
    }
}
