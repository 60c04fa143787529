/*
 * Builds a daily steps record either for a bare time or from a RecordEntity whose values text is a
 * JSON array of StepsItem objects. convert rejects a null entity or empty values. The constructor
 * then parses the array with Gson and appends its items to the steps list.
 */
package com.xiaomi.wearable.fitness.getter.daily.record;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.daily.data.StepsItem;

import java.util.ArrayList;
import java.util.List;

public class StepsRecord extends DailyRecord {

    /**
     * Initialised empty so it is never null; the entity constructor appends to it rather than
     * replacing it.
     */
    public List<StepsItem> steps = new ArrayList<>();

    public StepsRecord(long time) {
        super(time);
    }

    StepsRecord(RecordEntity entity) {
        super(entity);
        JsonParser jsonParser = new JsonParser();
        // getAsJsonArray throws IllegalStateException when the parsed text is not a JSON array.
        JsonArray array = jsonParser.parse(entity.getValues() ).getAsJsonArray();
        List<StepsItem> steps = new Gson().fromJson(array, new TypeToken<List<StepsItem>>() {
        }.getType());
        if (steps != null) {
            this.steps.addAll(steps);
        }
    }

    public static StepsRecord convert(RecordEntity entity) {
        if (entity == null) {
            return null;
        }
        if (TextUtils.isEmpty(entity.getValues())) {
            return null;
        }
        return new StepsRecord(entity);
    }
}
