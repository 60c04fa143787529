/*
 * Carries a day's calorie totals and goal, plus a map of calories per activity key.
 * activityCalories parses each key as an integer and folds it into a category with
 * getCaloriesType. It sums the values that land in the same category and returns one SportTypeItem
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

public class CaloriesValues implements Serializable {
    @SerializedName("calories")
    public int calories;
    public Map<String, Integer> actCal;
    public int totalCal;
    public int goal;
    public int targetDays;

    public List<SportTypeItem> activityCalories() {
        List<SportTypeItem> items = new ArrayList<>();
        // A missing map yields an empty list rather than null.
        if (actCal == null) return items;
        Map<Integer, Integer> items0 = new HashMap<>();
        for (String key : actCal.keySet()) {
            // Integer.valueOf throws NumberFormatException for a key that is not numeric.
            int newKey = getCaloriesType(Integer.valueOf(key));
            // Keys 0 and 11 both become TYPE_11, so {"0":40,"11":60} gives one item worth 100.
            int value = items0.get(newKey) == null ? 0 : items0.get(newKey);
            items0.put(newKey, value + actCal.get(key));
        }

        for (int key : items0.keySet()) {
            items.add(new SportTypeItem(key, items0.get(key)));
        }
        return items;
    }

    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE,
            ElementType.TYPE_USE})
    public @interface CaloriesType {
        int TYPE_0 = 0;
        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_3 = 3;
        int TYPE_4 = 4;
        int TYPE_5 = 5;
        int TYPE_6 = 6;
        int TYPE_7 = 7;
        int TYPE_8 = 8;
        int TYPE_9 = 9;
        int TYPE_10 = 10;
        int TYPE_11 = 11;
    }

    @CaloriesType
    public int getCaloriesType(int src) {
        // Negative codes fold to TYPE_0 and zero becomes TYPE_11. Every other value passes through
        // unchanged, including values above 11.
        if (src < 0) return CaloriesType.TYPE_0;
        switch (src) {
            case 0:
                return CaloriesType.TYPE_11;
            default:
                return src;
        }
    }

}
