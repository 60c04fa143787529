/*
 * Returns the first nonzero value found scanning keys from through end - 1, or 0 if there is none,
 * except that a positive entry with a nonzero extraInfo is returned as soon as it is reached.
 */
package com.xiaomi.wearable.fitness.utils.sample;

import android.util.LongSparseArray;

import com.xiaomi.wearable.fitness.parser.sport.record.data.SportItemValue;

public class FirstStrategy implements SamplingStrategy {


    @Override
    public float sample(LongSparseArray<SportItemValue> data, long from, long end) {
        float value = 0;
        int diff = (int) (end - from);
        for (int i = 0; i < diff; i++) {
            SportItemValue v = data.get(i + from);
            // The value == 0 test keeps only the earliest nonzero entry.
            if (value == 0 && v != null && v.value != 0) {
                value = v.value;
            }
            if (v != null && v.extraInfo != 0) {
                if (v.value > 0) {
                    return v.value;
                }
            }
        }
        return value;
    }
}
