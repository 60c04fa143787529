/*
 * Builds a night sleep record from a RecordEntity whose values JSON holds a total duration and a
 * list of sleep items. It shares this JSON shape with the daytime sleep record. Records sort by
 * their time, newest first.
 */
package com.xiaomi.wearable.fitness.getter.daily.record;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.daily.data.SleepItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DailyNightSleepRecord extends DailyRecord implements Serializable, Comparable<DailyNightSleepRecord> {

    private static class Values implements Serializable {
        public int duration;
        public List<SleepItem> items;
    }

    public List<SleepItem> sleepItems = new ArrayList<>();
    public int duration;

    public static DailyNightSleepRecord convert(RecordEntity entity) {
        if (entity != null) {
            String content = entity.getValues();
            if (!TextUtils.isEmpty(content)) {
                return new DailyNightSleepRecord(entity);
            }
        }
        return null;
    }

    public DailyNightSleepRecord(long time) {
        super(time);
    }

    /**
     * A missing "items" key leaves sleepItems empty, and a missing "duration" key leaves duration
     * at 0.
     */
    public DailyNightSleepRecord(RecordEntity entity) {
        super(entity);
        JsonObject jo = new JsonParser().parse(entity.getValues()).getAsJsonObject();
        Values values = new Gson().fromJson(jo, Values.class);
        if (values != null) {
            duration = values.duration;
            if (values.items != null) {
                sleepItems.addAll(values.items);
            }
        }
    }

    @Override
    public int compareTo(@NonNull DailyNightSleepRecord o) {
        // Compares o.time - this.time, so a later record sorts before an earlier one. For example,
        // times 200 and 100 give the 200 record first. The long difference is cast to int.
        return (int) (o.time - this.time);
    }
}
