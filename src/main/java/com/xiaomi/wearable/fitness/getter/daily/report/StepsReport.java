/*
 * Builds a daily steps report from a RecordEntity whose values text is a JSON object decoded into
 * StepsValues. convert returns null for a null entity or empty values. The constructor lets
 * BaseReport copy the time and device id. It then copies steps, distance, calories, goal, the
 * active-duration and average figures, and the per-activity step list.
 */
package com.xiaomi.wearable.fitness.getter.daily.report;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.daily.data.SportTypeItem;
import com.xiaomi.wearable.fitness.getter.daily.data.StepsValues;

import java.util.List;

public class StepsReport extends BaseReport {

    public int steps;
    public int distance;
    public int calories;
    public int goal;

    /**
     * Boxed like the two averages below, so these stay null when the values decode to null, while
     * the int fields stay 0.
     */
    public Integer activeDuration;
    public Integer avgSteps;
    public Integer avgActiveDuration;

    /**
     * Built by a method on StepsValues rather than read from a field; null when the values decode
     * to null.
     */
    public List<SportTypeItem> activitySteps;

    StepsReport(RecordEntity entity) {
        super(entity);
        JsonParser jsonParser = new JsonParser();
        // getAsJsonObject throws IllegalStateException if the values text is not a JSON object.
        JsonObject jsonObject = jsonParser.parse(entity.getValues()).getAsJsonObject();
        StepsValues stepsEntity = new Gson().fromJson(jsonObject,StepsValues.class);
        if (stepsEntity != null) {
            steps = stepsEntity.steps;
            distance = stepsEntity.distance;
            calories = stepsEntity.calories;
            activitySteps = stepsEntity.activitySteps();
            goal = stepsEntity.goal;
            activeDuration = stepsEntity.activeDuration;
            avgSteps = stepsEntity.avgSteps;
            avgActiveDuration = stepsEntity.avgActiveDuration;
        }
    }

    /**
     * Returns null when there is nothing to parse, so callers must check the result.
     */
    public static StepsReport convert(RecordEntity entity) {
        if (entity == null) {
            return null;
        }
        if (TextUtils.isEmpty(entity.getValues())) {
            return null;
        }
        return new StepsReport(entity);
    }
}
