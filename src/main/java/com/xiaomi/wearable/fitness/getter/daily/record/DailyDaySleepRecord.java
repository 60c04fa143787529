/*
 * Builds a daytime sleep record from a RecordEntity whose values JSON holds a total duration and a
 * list of sleep items. decodeSleepSections then turns those items into SleepDozeItem sections for
 * display. Records of this type come only from entities; convert is the null-checked entry point.
 */
package com.xiaomi.wearable.fitness.getter.daily.record;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.data.sportbasic.sleep.recycler.SleepDozeItem;
import com.xiaomi.wearable.fitness.getter.daily.data.SleepItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DailyDaySleepRecord extends DailyRecord {

    public List<SleepItem> sleepItems = new ArrayList<>();
    public int duration;

    public static DailyDaySleepRecord convert(RecordEntity entity) {
        if (entity != null) {
            String content = entity.getValues();
            if (!TextUtils.isEmpty(content)) {
                return new DailyDaySleepRecord(entity);
            }
        }
        return null;
    }

    /**
     * A missing "items" key leaves sleepItems empty, and a missing "duration" key leaves duration
     * at 0.
     */
    DailyDaySleepRecord(RecordEntity entity) {
        super(entity);
        JsonObject jo = new JsonParser().parse(entity.getValues()).getAsJsonObject();
        Values values = new Gson().fromJson(jo, Values.class);
        if (values != null) {
            duration = values.duration;
            if (values.items != null) {
                this.sleepItems.addAll(values.items);
            }
        }
    }

    /**
     * Returns a new list with one SleepDozeItem per sleep item, built from each item's start and
     * end time. When there are no items it returns an empty list, never null.
     */
    public List<SleepDozeItem> decodeSleepSections() {
        List<SleepDozeItem> sleepSections = new LinkedList<>();
        if (sleepItems == null || sleepItems.size() == 0) {
            return sleepSections;
        }
        // Sorts the stored list in place, using SleepItem's own ordering. Later readers of
        // sleepItems therefore see it in this sorted order as well.
        Collections.sort(sleepItems);

        for (SleepItem item : sleepItems) {
            SleepDozeItem info = new SleepDozeItem(item.startTime, item.endTime);

            sleepSections.add(info);
        }
        return sleepSections;
    }

    /**
     * Mirrors the JSON shape that Gson reads.
     */
    private static class Values implements Serializable {
        public int duration;
        public List<SleepItem> items;
    }
}
