/*
 * Daily heart-rate summary read from JSON. The max, min and abnormal readings are HrmItem objects
 * that carry their own times.
 */
package com.xiaomi.wearable.fitness.getter.daily.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HrmValues implements Serializable {
    public int hrm;
    public int hrv;
    @SerializedName("rhr_avg")
    public Integer rhrAvg;
    @SerializedName("avg_hrm")
    public int avgHrm;
    @SerializedName("max_hrm")
    public HrmItem maxHrm;
    @SerializedName("min_hrm")
    public HrmItem minHrm;
    @SerializedName("abnormal_hrm")
    public List<HrmItem> abnormalHrm;
}
