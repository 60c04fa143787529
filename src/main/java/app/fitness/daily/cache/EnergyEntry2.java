/*
 * Builds one energy cache entry either from a stored row, whose JSON values Gson maps onto
 * EnergyValues, or from an EnergyReport. fromRow returns null for a null row or empty values
 * instead of building. Row entries keep the row's tag as label, and report entries get "days". On
 * both paths, date is computed from time after time is set.
 */
package app.fitness.daily.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.daily.data.EnergySummaryItem;
import com.xiaomi.wearable.fitness.getter.daily.data.EnergyValues;
import com.xiaomi.wearable.fitness.getter.daily.report.EnergyReport;

import java.util.List;

import org.joda.time.LocalDate;

public class EnergyEntry2 implements MutableEntry {
    public long time;
    public LocalDate date;
    public String did;
    public String label;
    public List<EnergySummaryItem> stateDurations;
    public int maxEnergy;
    public int minEnergy;
    /**
     * Boxed, so it can be null, unlike the int max and min fields; check it before unboxing.
     */
    public Integer energy;

    /**
     * Package-private and reached through fromRow; malformed JSON or a non-object value throws
     * from parse or getAsJsonObject.
     */
    EnergyEntry2(RecordEntity record) {
        this.time = record.getTime();
        this.date = PaceFormatter.toLocalDateFromSeconds(time);
        this.did = record.getDid();
        this.label = record.getTag();

        JsonParser parser = new JsonParser();
        JsonObject energyJson = parser.parse(record.getValues()).getAsJsonObject();
        Gson gson = new Gson();
        EnergyValues energyValues = gson.fromJson(energyJson, EnergyValues.class);

        if (energyValues != null) {
            this.stateDurations = energyValues.stateDuration();
            this.maxEnergy = energyValues.maxEnergy;
            this.minEnergy = energyValues.minEnergy;
            this.energy = energyValues.energy;
        }
    }

    public EnergyEntry2(EnergyReport report) {
        // A null report leaves all fields at their defaults, with date, did, label and
        // stateDurations null.
        if (report != null) {
            this.time = report.time;
            this.date = PaceFormatter.toLocalDateFromSeconds(time);
            this.did = report.did;
            // Takes the report's list itself, so later changes to either list show in both.
            this.stateDurations = report.stateDurations;
            this.maxEnergy = report.maxEnergy;
            this.minEnergy = report.minEnergy;
            this.energy = report.energy;
            this.label = "days";
        }
    }

    public static EnergyEntry2 fromRow(RecordEntity record) {
        if ((record != null) && !TextUtils.isEmpty(record.getValues())) {
            return new EnergyEntry2(record);
        }
        return null;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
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
