/*
 * Holds five heart indicators, each as a TimeRange, read from a RecordEntity whose values text is
 * a JSON object. The entity constructor lets BaseReport copy the time and device id. It then
 * decodes the object into the private HeartIndicatorValues holder by its snake_case keys and
 * copies the five ranges. The time-only constructor leaves all five null. convert returns null for
 * a null entity or empty values text.
 */
package com.xiaomi.wearable.fitness.getter.daily.report;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.daily.data.TimeRange;

public class HeartIndicatorReport extends BaseReport {

    /**
     * Null when the "avg_hrm" key is missing; the other four ranges behave the same way for their
     * own keys.
     */
    public TimeRange avgHrm;
    public TimeRange mentalStress;
    public TimeRange physicalFatigue;
    public TimeRange excitabilityIndex;
    public TimeRange hrVariability;

    private class HeartIndicatorValues {
        @SerializedName("avg_hrm")
        public TimeRange avgHrm;
        @SerializedName("mental_stress")
        public TimeRange mentalStress;
        @SerializedName("physical_fatigue")
        public TimeRange physicalFatigue;
        @SerializedName("excitability_index")
        public TimeRange excitabilityIndex;
        @SerializedName("hr_variability")
        public TimeRange hrVariability;
    }


    /**
     * Gives an empty report for a given time, with no device id and every range null.
     */
    public HeartIndicatorReport(long time) {
        super(time);
    }

    public HeartIndicatorReport(RecordEntity entity) {
        super(entity);
        JsonParser jsonParser = new JsonParser();
        // getAsJsonObject throws IllegalStateException if the values text is not a JSON object.
        JsonObject jsonObject = jsonParser.parse(entity.getValues()).getAsJsonObject();
        HeartIndicatorValues heartIndicatorEntity = new Gson().fromJson(jsonObject, HeartIndicatorValues.class);
        // JSON null decodes to null here, which leaves all five ranges null.
        if (heartIndicatorEntity != null) {
            avgHrm = heartIndicatorEntity.avgHrm;
            mentalStress = heartIndicatorEntity.mentalStress;
            physicalFatigue = heartIndicatorEntity.physicalFatigue;
            excitabilityIndex = heartIndicatorEntity.excitabilityIndex;
            hrVariability = heartIndicatorEntity.hrVariability;
        }

    }

    public static HeartIndicatorReport convert(RecordEntity entity) {
        if (entity == null) {
            return null;
        }
        if (TextUtils.isEmpty(entity.getValues())) {
            return null;
        }
        return new HeartIndicatorReport(entity);
    }
}
