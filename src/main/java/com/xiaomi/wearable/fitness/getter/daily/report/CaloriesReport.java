/*
 * Builds a calories report from a RecordEntity whose values text is a JSON object decoded into
 * CaloriesValues. convert returns null for a null entity or empty values. Otherwise the
 * constructor lets BaseReport copy the time and device id, then parses the object. It copies the
 * totals, goal and target days, plus the per-activity list.
 */
package com.xiaomi.wearable.fitness.getter.daily.report;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.daily.data.CaloriesValues;
import com.xiaomi.wearable.fitness.getter.daily.data.SportTypeItem;

import java.util.List;

public class CaloriesReport extends BaseReport {

    public int totalCal;
    public int calories;
    public int goal;
    public int targetDays;

    public List<SportTypeItem> activityCalories;

    CaloriesReport(RecordEntity entity) {
        super(entity);
        JsonParser jsonParser = new JsonParser();
        // getAsJsonObject throws IllegalStateException when the values text is not a JSON object.
        JsonObject jsonObject = jsonParser.parse(entity.getValues()).getAsJsonObject();
        CaloriesValues caloriesEntity = new Gson().fromJson(jsonObject, CaloriesValues.class);
        // If the values decode to null, the int fields stay 0 and activityCalories stays null.
        if (caloriesEntity != null) {
            calories = caloriesEntity.calories;
            totalCal = caloriesEntity.totalCal;
            // The list comes from a method on CaloriesValues rather than a field.
            activityCalories = caloriesEntity.activityCalories();
            goal = caloriesEntity.goal;
            targetDays = caloriesEntity.targetDays;
        }
    }

    public static CaloriesReport convert(RecordEntity entity) {
        if (entity == null) {
            return null;
        }
        if (TextUtils.isEmpty(entity.getValues())) {
            return null;
        }
        return new CaloriesReport(entity);
    }
}
