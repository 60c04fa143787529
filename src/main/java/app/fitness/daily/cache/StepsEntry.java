/*
 * Builds one steps cache entry from a stored row, whose JSON values Gson maps onto StepsValues, or
 * from a StepsReport. fromRow guards the row path and returns null for a null row or empty values.
 * Row entries keep the row's tag as label, and report entries get "days". Unlike the calories and
 * energy entries, no date is derived here.
 */
package app.fitness.daily.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.daily.data.SportTypeItem;
import com.xiaomi.wearable.fitness.getter.daily.data.StepsValues;
import com.xiaomi.wearable.fitness.getter.daily.report.StepsReport;

import java.util.List;

public class StepsEntry implements MutableEntry {
    public long time;
    public String did;
    public String label;
    public int steps;
    public int distance;
    public int calories;
    public List<SportTypeItem> activitySteps;
    public int goal;
    /**
     * These three Integer fields may be null, so unbox them only after a null check; the int
     * fields default to 0.
     */
    public Integer activeDuration;
    public Integer avgSteps;
    public Integer avgActiveDuration;

    /**
     * Package-private, so fromRow is the way in; malformed JSON or a non-object value throws from
     * parse or getAsJsonObject.
     */
    StepsEntry(RecordEntity record) {
        this.time = record.getTime();
        this.did = record.getDid();
        this.label = record.getTag();

        JsonParser parser = new JsonParser();
        JsonObject stepJson = parser.parse(record.getValues()).getAsJsonObject();
        Gson gson = new Gson();
        StepsValues stepsValues = gson.fromJson(stepJson, StepsValues.class);

        if (stepsValues != null) {
            this.steps = stepsValues.steps;
            this.distance = stepsValues.distance;
            this.calories = stepsValues.calories;
            this.activitySteps = stepsValues.activitySteps();
            this.goal = stepsValues.goal;
            this.activeDuration = stepsValues.activeDuration;
            this.avgSteps = stepsValues.avgSteps;
            this.avgActiveDuration = stepsValues.avgActiveDuration;
        }
    }

    public StepsEntry(StepsReport report) {
        // A null report leaves every field at its default, with the label null.
        if (report != null) {
            this.time = report.time;
            this.did = report.did;
            this.steps = report.steps;
            this.distance = report.distance;
            this.calories = report.calories;
            // The report's list is taken by reference, not copied.
            this.activitySteps = report.activitySteps;
            this.goal = report.goal;
            this.activeDuration = report.activeDuration;
            this.avgSteps = report.avgSteps;
            this.avgActiveDuration = report.avgActiveDuration;
            this.label = "days";
        }
    }

    public static StepsEntry fromRow(RecordEntity record) {
        if ((record != null) && !TextUtils.isEmpty(record.getValues())) {
            return new StepsEntry(record);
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
