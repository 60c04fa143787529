/*
 * Builds a sleep stage record from a RecordEntity whose values JSON holds a "stages" array. Each
 * parsed stage then gets the record's time, so every stage carries its day.
 */
package com.xiaomi.wearable.fitness.getter.daily.record;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.daily.data.DailyActiveData;

import java.util.ArrayList;
import java.util.List;

public class SleepStageRecord extends DailyRecord {

    /**
     * Mirrors the values JSON, where the stages sit under the "stages" key.
     */
    private class StageList {
        @SerializedName("stages")
        public List<DailyActiveData> stages;
    }

    public List<DailyActiveData> stages = new ArrayList<>();

    public SleepStageRecord(long time) {
        super(time);
    }

    SleepStageRecord(RecordEntity entity) {
        super(entity);
        JsonObject jo = new JsonParser().parse(entity.getValues()).getAsJsonObject();
        StageList stageList = new Gson().fromJson(jo, StageList.class);
        // Without a "stages" array the list stays empty.
        if (stageList != null && stageList.stages != null) {
            stages = stageList.stages;
        }
        // Each stage object is overwritten with the record's time, so any time the JSON gave a
        // stage is replaced.
        int len = stages.size();
        for (int i = 0; i < len; ++i) {
            stages.get(i).time = getTime();
        }

    }

    /**
     * Returns null when the entity is null or its values string is empty.
     */
    public static SleepStageRecord convert(RecordEntity entity) {
        if (entity != null) {
            String content = entity.getValues();
            if (!TextUtils.isEmpty(content)) {
                return new SleepStageRecord(entity);
            }
        }
        return null;
    }
}
