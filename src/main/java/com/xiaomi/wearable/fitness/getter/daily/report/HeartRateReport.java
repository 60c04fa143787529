/*
 * Builds a daily heart rate report from a RecordEntity whose values text is a JSON object decoded
 * into HrmValues. convert returns null for a null entity or empty values. The constructor lets
 * BaseReport copy the time and device id. It then copies the current, average, max, min and
 * variability figures, plus the abnormal readings.
 */
package com.xiaomi.wearable.fitness.getter.daily.report;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.daily.data.HrmItem;
import com.xiaomi.wearable.fitness.getter.daily.data.HrmValues;

import java.util.ArrayList;
import java.util.List;

public class HeartRateReport extends BaseReport {

    public int hrm;
    public int avgHrm;
    /**
     * Taken by reference from the decoded HrmValues, as is minHrm; both stay null when the values
     * decode to null.
     */
    public HrmItem maxHrm;
    public HrmItem minHrm;
    public int hrv;
    /**
     * Stays null when the JSON carries no abnormal list; otherwise it is a new list owned by this
     * report.
     */
    public List<HrmItem> abnormalHrm;
    /**
     * Boxed so that an absent value stays null rather than becoming 0.
     */
    public Integer rhrAvg;

    HeartRateReport(RecordEntity entity) {
        super(entity);
        JsonParser jsonParser = new JsonParser();
        // getAsJsonObject throws IllegalStateException if the values text is not a JSON object.
        JsonObject jsonObject = jsonParser.parse(entity.getValues()).getAsJsonObject();
        HrmValues hrmEntity = new Gson().fromJson(jsonObject, HrmValues.class);
        if (hrmEntity != null) {
            hrm = hrmEntity.hrm;
            avgHrm = hrmEntity.avgHrm;
            maxHrm = hrmEntity.maxHrm;
            minHrm = hrmEntity.minHrm;
            hrv = hrmEntity.hrv;
            rhrAvg = hrmEntity.rhrAvg;
            if (hrmEntity.abnormalHrm != null) {
                // Copied into a fresh ArrayList, so later changes to this list leave the decoded
                // HrmValues list untouched.
                abnormalHrm = new ArrayList<>();
                abnormalHrm.addAll(hrmEntity.abnormalHrm);
            }
        }
    }

    public static HeartRateReport convert(RecordEntity entity) {
        if (entity == null) {
            return null;
        }
        if (TextUtils.isEmpty(entity.getValues())) {
            return null;
        }
        return new HeartRateReport(entity);
    }
}
