/*
 * Builds a daily stress report from a RecordEntity whose values text is a JSON object decoded into
 * StressValues. convert returns null for a null entity or empty values. The constructor lets
 * BaseReport copy the time and device id. It then copies the average, the min and max StressItem
 * readings, the duration figures and the level scale.
 */
package com.xiaomi.wearable.fitness.getter.daily.report;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.daily.data.PressureLevelItem;
import com.xiaomi.wearable.fitness.getter.daily.data.StressItem;
import com.xiaomi.wearable.fitness.getter.daily.data.StressValues;

import java.util.List;

public class StressReport extends BaseReport {

    /**
     * Filled from StressValues.stressScale(), a method rather than a field; null when the values
     * decode to null.
     */
    public List<PressureLevelItem> stressScale;
    public int avgStress;
    /**
     * Taken by reference from the decoded values, as is maxStress.
     */
    public StressItem minStress;
    public StressItem maxStress;
    /**
     * The three boxed durations stay null when absent, while totalStressDuration falls back to 0.
     */
    public Integer highStressDuration;
    public Integer maxStressDuration;
    public Integer maxRelaxDuration;
    public int totalStressDuration;

    StressReport(RecordEntity entity) {
        super(entity);
        JsonParser jsonParser = new JsonParser();
        // getAsJsonObject throws IllegalStateException if the values text is not a JSON object.
        JsonObject jsonObject = jsonParser.parse(entity.getValues()).getAsJsonObject();
        StressValues stressEntity = new Gson().fromJson(jsonObject,StressValues.class);
        if (stressEntity != null) {
            avgStress = stressEntity.avgStress;
            maxStress = stressEntity.maxStress;
            minStress = stressEntity.minStress;
            highStressDuration = stressEntity.highStressDuration;
            maxStressDuration = stressEntity.maxStressDuration;
            maxRelaxDuration = stressEntity.maxRelaxDuration;
            totalStressDuration = stressEntity.totalStressDuration;
            stressScale = stressEntity.stressScale();
        }
    }

    public static StressReport convert(RecordEntity entity) {
        if (entity == null) {
            return null;
        }
        if (TextUtils.isEmpty(entity.getValues())) {
            return null;
        }
        return new StressReport(entity);
    }
}
