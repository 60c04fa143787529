/*
 * Works like the first-value sampling but scans backward from key end - 1 down to from, so it
 * returns the latest nonzero value or 0, unless a positive entry with a nonzero extraInfo is met
 * during the scan.
 */
package com.xiaomi.wearable.fitness.utils.sample;

import android.util.LongSparseArray;

import com.xiaomi.wearable.fitness.parser.sport.record.data.SportItemValue;

public class LastStrategy implements SamplingStrategy {


    @Override
    public float sample(LongSparseArray<SportItemValue> data, long from, long end) {
        float value = 0;
        for (int i = (int) (end - from) - 1; i >= 0; i--) {
            SportItemValue v = data.get(i + from);
            if (v != null && v.value != 0 && value == 0) {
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
