/*
 * Holds the highest and lowest energy values, an energy value and durations per state keyed by
 * strings. stateDuration() maps each string key to a numeric state with convertToEnergyState. It
 * returns one EnergySummaryItem per map entry, in the map's iteration order. A null map gives an
 * empty list.
 */
package com.xiaomi.wearable.fitness.getter.daily.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EnergyValues implements Serializable {
    @SerializedName("max_energy")
    public int maxEnergy; // 最高精力值
    @SerializedName("min_energy")
    public int minEnergy; // 最低精力值
    public Integer energy; // 体力值
    @SerializedName("state_duration")
    public Map<String, Integer> stateDuration;

    public List<EnergySummaryItem> stateDuration() {
        List<EnergySummaryItem> items = new ArrayList<>();
        if (stateDuration == null) return items;
        // Entries are not merged. For example, act and others both become state 3 but stay two
        // separate items.
        for (String key : stateDuration.keySet()) {
            items.add(new EnergySummaryItem(convertToEnergyState(key), stateDuration.get(key)));
        }
        return items;
    }

    private static final String ENERGY_STRESS = "stress";
    private static final String ENERGY_ACTIVITY = "act";
    private static final String ENERGY_SLEEP = "sleep";
    private static final String ENERGY_RECOVERY = "recover";
    private static final String ENERGY_OTHERS = "others";

    private int convertToEnergyState(String rawValue) {
        // Unknown keys fall back to state 3, the same code given to act and others.
        switch (rawValue) {
            case ENERGY_STRESS:
                return 0;
            case ENERGY_ACTIVITY:
                return 3;
            case ENERGY_SLEEP:
                return 2;
            case ENERGY_RECOVERY:
                return 1;
            case ENERGY_OTHERS:
            default:
                return 3;
        }
    }

}
