/*
 * Averages the nonzero values keyed from through end - 1, but returns at once the first positive
 * value whose entry has a nonzero extraInfo.
 */
package com.xiaomi.wearable.fitness.utils.sample;

import android.util.LongSparseArray;

import com.xiaomi.viewlib.chart.util.DecimalFormatUtils;
import com.xiaomi.wearable.fitness.parser.sport.record.data.SportItemValue;

public class AverageStrategy implements SamplingStrategy {


    @Override
    public float sample(LongSparseArray<SportItemValue> data, long from, long end) {
        int count = 0;
        float value = 0;
        int diff = (int) (end - from);
        for (int i = 0; i < diff; i++) {
            SportItemValue v = data.get(i + from);
            if (v != null && !DecimalFormatUtils.isEqual(v.value, 0)) {
                value += v.value;
                count++;
            }
            if (v != null && v.extraInfo != 0) {
                if (v.value > 0) {
                    return v.value;
                }
            }
        }
        // Values 2, 0 and 4 give (2 + 4) / 2 = 3; an empty window or all-zero values leave count
        // at 0, so 0 is returned.
        if (count > 0) {
            value = value * 1f / count;
        }
        return value;
    }
}
