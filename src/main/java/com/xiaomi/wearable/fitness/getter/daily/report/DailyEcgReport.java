/*
 * Holds one set of ECG-derived readings taken from a RecordEntity. The time and device id come
 * straight from the entity. The JSON object in its values text is decoded into the private
 * EcgValues holder, and that holder's fields are copied out. It does not extend BaseReport, so it
 * keeps its own time and did fields to meet TimedDeviceData, and it is Serializable. convert
 * returns null for a null entity or empty values and otherwise calls the public constructor.
 */
package com.xiaomi.wearable.fitness.getter.daily.report;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.data.TimedDeviceData;

import java.io.Serializable;

public class DailyEcgReport implements TimedDeviceData, Serializable {
    /**
     * The record time from the entity, kept apart from timeStamp, which comes from the JSON
     * "timestamp" key.
     */
    public final long time;
    public String did;
    public long timeStamp;
    /**
     * From the "timezone" key; 0 when absent or when the values decode to null.
     */
    public int timeZone;

    /**
     * Boxed so that a missing key leaves null and callers can tell an absent value from a real 0;
     * the four fields below work the same way.
     */
    public Integer avgHrm;
    public Integer mentalStress;
    public Integer physicalFatigue;
    public Integer excitabilityIndex;
    public Integer hrVariability;

    private class EcgValues {
        @SerializedName("timestamp")
        public long timestamp;
        @SerializedName("timezone")
        public int timeZone;
        @SerializedName("avg_hrm")
        public Integer avgHrm;
        @SerializedName("mental_stress")
        public Integer mentalStress;
        @SerializedName("physical_fatigue")
        public Integer physicalFatigue;
        @SerializedName("excitability_index")
        public Integer excitabilityIndex;
        @SerializedName("hr_variability")
        public Integer hrVariability;
    }

    /**
     * Calling this directly skips convert's checks; a null entity fails at entity.getTime() with a
     * NullPointerException.
     */
    public DailyEcgReport(RecordEntity entity) {
        time = entity.getTime();
        did = entity.getDid();
        JsonParser jsonParser = new JsonParser();
        // getAsJsonObject throws IllegalStateException if the values text is not a JSON object.
        JsonObject jsonObject = jsonParser.parse(entity.getValues()).getAsJsonObject();
        EcgValues ecgEntity = new Gson().fromJson(jsonObject, EcgValues.class);
        // JSON null decodes to null, leaving timeStamp and timeZone at 0 and the five readings
        // null.
        if (ecgEntity != null) {
            timeStamp = ecgEntity.timestamp;
            timeZone = ecgEntity.timeZone;
            avgHrm = ecgEntity.avgHrm;
            mentalStress = ecgEntity.mentalStress;
            physicalFatigue = ecgEntity.physicalFatigue;
            excitabilityIndex = ecgEntity.excitabilityIndex;
            hrVariability = ecgEntity.hrVariability;
        }
    }

    /**
     * Returns null when there is nothing to parse, so callers must check the result.
     */
    public static DailyEcgReport convert(RecordEntity entity) {
        if (entity == null) {
            return null;
        }
        if (TextUtils.isEmpty(entity.getValues())) {
            return null;
        }
        return new DailyEcgReport(entity);
    }

    @Override
    public String getDid() {
        return did;
    }

    @Override
    public long getTime() {
        return time;
    }
}
