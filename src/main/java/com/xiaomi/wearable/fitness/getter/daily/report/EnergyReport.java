/*
 * Builds a daily energy report from a RecordEntity. BaseReport copies the time and device id, and
 * the report date is derived from that time. The values JSON object is then decoded into
 * EnergyValues, and its range, current value and state durations are copied out. convert returns
 * null for a null entity or empty values.
 */
package com.xiaomi.wearable.fitness.getter.daily.report;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.daily.data.EnergySummaryItem;
import com.xiaomi.wearable.fitness.getter.daily.data.EnergyValues;

import java.util.List;

import org.joda.time.LocalDate;

public class EnergyReport extends BaseReport {

    public int minEnergy;
    public int maxEnergy;
    /**
     * Boxed, so it stays null when the values decode to null, while minEnergy and maxEnergy then
     * stay 0.
     */
    public Integer energy;
    public List<EnergySummaryItem> stateDurations;
    /**
     * Derived from time rather than from the JSON, so it is set even when the values decode to
     * null.
     */
    public LocalDate date;

    EnergyReport(RecordEntity entity) {
        super(entity);
        // Must come after super(entity) because it reads this.time, which the parent constructor
        // sets.
        date = PaceFormatter.toLocalDateFromSeconds(this.time);
        JsonParser jsonParser = new JsonParser();
        // getAsJsonObject throws IllegalStateException if the values text is not a JSON object.
        JsonObject jsonObject = jsonParser.parse(entity.getValues()).getAsJsonObject();
        EnergyValues energyEntity = new Gson().fromJson(jsonObject, EnergyValues.class);
        if (energyEntity != null) {
            // The list comes from a method on EnergyValues rather than a field.
            stateDurations = energyEntity.stateDuration();
            maxEnergy = energyEntity.maxEnergy;
            minEnergy = energyEntity.minEnergy;
            energy = energyEntity.energy;
        }
    }

    public static EnergyReport convert(RecordEntity entity) {
        if (entity == null) {
            return null;
        }
        if (TextUtils.isEmpty(entity.getValues())) {
            return null;
        }
        return new EnergyReport(entity);
    }
}
