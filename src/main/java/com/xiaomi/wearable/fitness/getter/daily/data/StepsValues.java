/*
 * Carries a day's steps, distance, calories, averages, goal and active duration, plus a map of
 * steps per activity key. activitySteps parses each key as an integer and folds it into one of
 * four categories with getStepsType. It sums the values per category and returns one SportTypeItem
 * per category, in HashMap iteration order.
 */
package com.xiaomi.wearable.fitness.getter.daily.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StepsValues implements Serializable {
    public int steps;
    public int distance;
    public int calories;
    @SerializedName("avg_steps")
    public Integer avgSteps;
    @SerializedName("avg_active_duration")
    public Integer avgActiveDuration;
    public Map<String, Integer> actSteps;
    public int goal;
    public Integer activeDuration;

    public List<SportTypeItem> activitySteps() {
        List<SportTypeItem> items = new ArrayList<>();
        // A missing map yields an empty list rather than null.
        if (actSteps == null) return items;
        Map<Integer, Integer> items0 = new HashMap<>();
        for (String key : actSteps.keySet()) {
            // Keys 3 and 7 both become TYPE_3, so {"3":100,"7":50} gives one item worth 150.
            int newKey = getStepsType(Integer.valueOf(key));
            int value = items0.get(newKey) == null ? 0 : items0.get(newKey);
            items0.put(newKey, value + actSteps.get(key));
        }

        for (int key : items0.keySet()) {
            items.add(new SportTypeItem(key, items0.get(key)));
        }
        return items;
    }

    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE,
            ElementType.TYPE_USE})
    public @interface StepsType {
        int TYPE_0 = 0;
        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_3 = 3;
    }

    @StepsType
    public int getStepsType(int src) {
        // Negative codes go to TYPE_0, and 1 and 2 swap to TYPE_2 and TYPE_1. Zero and every value
        // above 2 become TYPE_3.
        if (src < 0) return StepsType.TYPE_0;
        switch (src) {
            case 1:
                return StepsType.TYPE_2;
            case 2:
                return StepsType.TYPE_1;
            default:
                return StepsType.TYPE_3;
        }
    }
}
