/*
 * Pairs an energy summary category with a value, maps the category to a string resource and sorts
 * items by their category code. The label and the sort order both depend only on the integer type.
 */
package com.xiaomi.wearable.fitness.getter.daily.data;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.xiaomi.wearable2.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

public class EnergySummaryItem implements Comparable<EnergySummaryItem> {

    /**
     * Category codes that type takes. Their ascending order is also the order compareTo produces.
     */
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE,
            ElementType.TYPE_USE})
    public @interface EnergyType {
        int CONSUME = 0;
        int RELAX = 1;
        int SLEEP = 2;
        int ACTIVITY = 3;
    }

    @EnergyType
    public int type;
    public int value;

    public EnergySummaryItem(int type, int value) {
        this.type = type;
        this.value = value;
    }

    @StringRes
    public int getTypeName() {
        switch (type) {
            case EnergyType.CONSUME:
                return R.string.energy_summary_consume_duration;
            case EnergyType.RELAX:
                return R.string.energy_summary_relax_duration;
            case EnergyType.SLEEP:
                return R.string.energy_summary_sleep_duration;
            case EnergyType.ACTIVITY:
                return R.string.energy_summary_activity_duration;
            // Codes outside 0 to 3 get the same label as ACTIVITY.
            default:
                return R.string.energy_summary_activity_duration;
        }
    }

    @Override
    public int compareTo(@NonNull EnergySummaryItem o) {
        // Sorts ascending by type code, so a list orders as CONSUME, RELAX, SLEEP, ACTIVITY. The
        // value field plays no part in the order.
        return type - o.type;
    }
}
