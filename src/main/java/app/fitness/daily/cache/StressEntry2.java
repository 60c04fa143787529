/*
 * Builds one stress cache entry from a stored row, whose JSON values Gson maps onto StressValues,
 * or from a StressReport. fromRow returns null for a null row or empty values instead of building.
 * The row path labels the entry with the row's tag and the report path with "days"; neither path
 * derives a date.
 */
package app.fitness.daily.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.daily.data.PressureLevelItem;
import com.xiaomi.wearable.fitness.getter.daily.data.StressItem;
import com.xiaomi.wearable.fitness.getter.daily.data.StressValues;
import com.xiaomi.wearable.fitness.getter.daily.report.StressReport;

import java.util.List;

public class StressEntry2 implements MutableEntry {
    public long time;
    public String did;
    public String label;
    public int avgStress;
    public StressItem maxStress;
    public StressItem minStress;
    /**
     * These three Integer fields can be null, so check them before unboxing; the int fields
     * default to 0.
     */
    public Integer highStressDuration;
    public Integer maxStressDuration;
    public Integer maxRelaxDuration;
    public int totalStressDuration;
    public List<PressureLevelItem> stressScale;


    /**
     * Public, so callers can skip fromRow; a null record throws at record.getTime(), and bad JSON
     * throws from the parser.
     */
    public StressEntry2(RecordEntity record) {
        this.time = record.getTime();
        this.did = record.getDid();
        this.label = record.getTag();

        JsonParser parser = new JsonParser();
        JsonObject stressJson = parser.parse(record.getValues()).getAsJsonObject();
        Gson gson = new Gson();
        StressValues stressValues = gson.fromJson(stressJson, StressValues.class);

        if (stressValues != null) {
            this.avgStress = stressValues.avgStress;
            this.maxStress = stressValues.maxStress;
            this.minStress = stressValues.minStress;
            this.highStressDuration = stressValues.highStressDuration;
            this.maxStressDuration = stressValues.maxStressDuration;
            this.maxRelaxDuration = stressValues.maxRelaxDuration;
            this.totalStressDuration = stressValues.totalStressDuration;
            // stressScale comes from a method on StressValues rather than a field, unlike the
            // values above.
            this.stressScale = stressValues.stressScale();
        }
    }

    public StressEntry2(StressReport report) {
        // A null report leaves every field at its default, with label null as well.
        if (report != null) {
            this.time = report.time;
            this.did = report.did;
            this.avgStress = report.avgStress;
            this.maxStress = report.maxStress;
            this.minStress = report.minStress;
            this.highStressDuration = report.highStressDuration;
            this.maxStressDuration = report.maxStressDuration;
            this.maxRelaxDuration = report.maxRelaxDuration;
            this.totalStressDuration = report.totalStressDuration;
            // Shares the report's list rather than copying it.
            this.stressScale = report.stressScale;
            this.label = "days";
        }
    }

    /**
     * Guards the row constructor: a null row or a null or empty values string gives null.
     */
    public static StressEntry2 fromRow(RecordEntity record) {
        if ((record != null) && !TextUtils.isEmpty(record.getValues())) {
            return new StressEntry2(record);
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
