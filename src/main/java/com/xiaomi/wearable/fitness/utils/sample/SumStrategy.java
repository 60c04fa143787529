/*
 * Adds every present value keyed from through end - 1, zeros and negatives included, and ignores
 * extraInfo.
 */
package com.xiaomi.wearable.fitness.utils.sample;

import android.util.LongSparseArray;

import com.xiaomi.wearable.fitness.parser.sport.record.data.SportItemValue;

public class SumStrategy implements SamplingStrategy {

    @Override
    public float sample(LongSparseArray<SportItemValue> data, long from, long end) {
        float value = 0;
        int diff = (int) (end - from);
        for (int i = 0; i < diff; i++) {
            SportItemValue v = data.get(i + from);
            // Missing keys add nothing, so values 1, missing and 2.5 sum to 3.5.
            if (v != null) {
                value += v.value;
            }
        }
        return value;
    }
}
