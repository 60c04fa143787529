/*
 * Daily stress summary with the average, durations, extreme readings and a map of values per level
 * name. stressScale() walks the four StressLevel constants in declaration order and looks up each
 * one's string in the map. A missing entry defaults to 0, and each level is converted to a rank.
 * So whenever the map is non-null, the list holds four PressureLevelItems ranked 0 to 3.
 */
package com.xiaomi.wearable.fitness.getter.daily.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StressValues implements Serializable {
    @SerializedName("avg_stress")
    public int avgStress;
    @SerializedName("total_stress_duration")
    public int totalStressDuration;
    @SerializedName("max_relax_duration")
    public Integer maxRelaxDuration;
    @SerializedName("max_stress_duration")
    public Integer maxStressDuration;
    @SerializedName("high_stress_duration")
    public Integer highStressDuration;
    @SerializedName("max_stress")
    public StressItem maxStress;
    @SerializedName("min_stress")
    public StressItem minStress;
    @SerializedName("stress_scale")
    public Map<String, Integer> stressScale;

    private enum StressLevel {
        SEVERE("severe"),
        MODERATE("moderate"),
        MILD("mild"),
        RELAX("relax");

        /**
         * The JSON key used to look up this level in the stressScale map.
         */
        String strValue;

        StressLevel(String value) {
            this.strValue = value;
        }
    }

    @PressureLevelItem.PressureLevel
    private int convertStressRank(StressLevel level) {
        // SEVERE ranks 0 and RELAX ranks 3, following the enum's declaration order.
        switch (level) {
            case SEVERE:
                return 0;
            case MODERATE:
                return 1;
            case MILD:
                return 2;
            case RELAX:
            default:
                return 3;
        }
    }

    public List<PressureLevelItem> stressScale() {
        List<PressureLevelItem> items = new ArrayList<>();
        if (stressScale == null) return items;
        // Iterating the enum rather than the map keeps the order fixed and ignores keys that are
        // not one of the four level names.
        for (StressLevel levelEnum : StressLevel.values()) {
            String level = levelEnum.strValue;

            Integer value = stressScale.get(level);
            if (value == null) {
                value = 0;
            }

            int rank = convertStressRank(levelEnum);

            items.add(new PressureLevelItem(rank, value));
        }

        return items;
    }
}
