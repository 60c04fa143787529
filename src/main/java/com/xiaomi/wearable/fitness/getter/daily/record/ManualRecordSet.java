/*
 * Groups manual entries for one device and time. The time and device id are fixed at construction,
 * but the list itself can be changed.
 */
package com.xiaomi.wearable.fitness.getter.daily.record;

import com.xiaomi.wearable.fitness.getter.data.ManualItem;

import java.util.ArrayList;
import java.util.List;

public class ManualRecordSet {
    public List<ManualItem> manualItems = new ArrayList<>();
    public final long time;
    public final String did;

    public ManualRecordSet(long time, String did) {
        this.time = time;
        this.did = did;
    }
}
