/*
 * Reads a daily goal record into a small immutable value. The time and device id are taken from
 * the RecordEntity, and the goal is parsed from the record's JSON values.
 */
package com.xiaomi.wearable.common.db.table;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The user's daily goal as stored under the daily_goal key: its time, device and goal value.
 */
public class DailyGoalEntity {
    public final long time;
    public final String did;
    public final int goal;

    /**
     * Package-private; convert is the way to build one from a record.
     */
    DailyGoalEntity(RecordEntity entity, int goal) {
        time = entity.getTime();
        did = entity.getDid();
        this.goal = goal;
    }

    /**
     * Returns null for a null entity or an empty value. A value without a goal field gives 0.
     */
    public static DailyGoalEntity convert(RecordEntity entity) {
        // A null record or an empty values string gives null rather than a goal of 0.
        if (entity == null || TextUtils.isEmpty(entity.getValues())) {
            return null;
        }
        // The values must parse as a JSON object; for example {"goal":8000} gives 8000.
        JsonObject values = new JsonParser().parse(entity.getValues()).getAsJsonObject();
        JsonElement goal = values.get("goal");
        // Both an absent goal, as in {}, and an explicit {"goal":null} give 0.
        return new DailyGoalEntity(entity, goal == null || goal.isJsonNull() ? 0 : goal.getAsInt());
    }

    public int getGoalValue() {
        return goal;
    }
}
