/*
 * Builds a calories record from a stored RecordEntity whose values string is a JSON array of
 * CaloriesItem objects. The parsed items are appended to the items list.
 */
package com.xiaomi.wearable.fitness.getter.daily.record;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.daily.data.CaloriesItem;

import java.util.ArrayList;
import java.util.List;

public class CaloriesRecord extends DailyRecord {

    public List<CaloriesItem> items = new ArrayList<>();

    public CaloriesRecord(long time) {
        super(time);
    }

    CaloriesRecord(RecordEntity entity) {
        super(entity);
        // The values string must parse to a JSON array; Gson's getAsJsonArray throws otherwise.
        JsonArray jo = new JsonParser().parse(entity.getValues()).getAsJsonArray();
        List<CaloriesItem> caloriesItems = new Gson().fromJson(jo,
                new TypeToken<List<CaloriesItem>>() {
                }.getType());
        if (caloriesItems != null) {
            items.addAll(caloriesItems);
        }

    }

    /**
     * Returns null when the entity is null or its values string is empty, so the constructor never
     * sees empty JSON.
     */
    public static CaloriesRecord convert(RecordEntity entity) {
        if (entity != null) {
            String content = entity.getValues();
            if (!TextUtils.isEmpty(content)) {
                return new CaloriesRecord(entity);
            }
        }

        return null;
    }
}
