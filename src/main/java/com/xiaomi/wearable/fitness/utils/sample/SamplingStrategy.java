/*
 * Contract for collapsing the entries in a key window into one float.
 */
package com.xiaomi.wearable.fitness.utils.sample;

import android.util.LongSparseArray;

import com.xiaomi.wearable.fitness.parser.sport.record.data.SportItemValue;

public interface SamplingStrategy {

    float sample(LongSparseArray<SportItemValue> data, long from, long end);

}
