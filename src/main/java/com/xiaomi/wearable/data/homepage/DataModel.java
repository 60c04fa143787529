/*
 * Holds one home-list row: its type, the device data or daily record it shows, a timestamp, a sort
 * index and an optional tag. compareTo sorts rows by sortIndex then timestamp, and matches tells
 * whether two rows stand for the same entry.
 */
package com.xiaomi.wearable.data.homepage;

import androidx.annotation.NonNull;

import com.xiaomi.wearable.fitness.getter.daily.record.DailyRecord;
import com.xiaomi.wearable.fitness.getter.data.TimedDeviceData;

/**
 * One row of the home list; ordering is by sortIndex, then by timestamp.
 */
public class DataModel implements Comparable<DataModel> {
    public TimedDeviceData dataBean;
    public DailyRecord record;
    public int type;
    public boolean placeholder;
    public long timestamp;
    int sortIndex;
    String tag;

    @Override
    public int compareTo(@NonNull DataModel o) {
        if (sortIndex != o.sortIndex) {
            // The subtraction gives the sign, e.g. 2 against 5 yields -3, so lower indexes come
            // first.
            return sortIndex - o.sortIndex;
        }
        // Timestamps are compared as longs, so large gaps keep their order.
        return Long.compare(timestamp, o.timestamp);
    }

    TimedDeviceData getDataBean() {
        return dataBean;
    }

    public void setType(int type) {
        this.type = type;
    }

    void setData(DailyRecord dailyRecord) {
        this.record = dailyRecord;
    }

    void setData(TimedDeviceData dataBean) {
        this.dataBean = dataBean;
    }


    public int getType() {
        return type;
    }


    /**
     * Rows must share a timestamp and type; the tag must also be equal when both have one, and a
     * row with a tag never matches one without.
     */
    boolean matches(DataModel other) {
        if (timestamp != other.timestamp) {
            return false;
        }
        if (tag != null && other.tag != null) {
            return type == other.type && tag.equals(other.tag);
        } else if (tag == null && other.tag == null) {
            return type == other.type;
        } else if ((tag == null || other.tag != null) && (other.tag == null || tag == null)) {
            return false;
        }
        return false;
    }

    @Override
    public String toString() {
        return "DataModel{" +
                "type=" + type +
                ", sortIndex=" + sortIndex +
                '}';
    }
}
