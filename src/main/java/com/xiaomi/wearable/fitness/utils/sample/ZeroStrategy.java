/*
 * Ignores its input and always yields 0; the factory uses it for STRATEGY_COMMON.
 */
package com.xiaomi.wearable.fitness.utils.sample;

import android.util.LongSparseArray;

import com.xiaomi.wearable.fitness.parser.sport.record.data.SportItemValue;

/**
 * 当作无数据对待：0
 */
public class ZeroStrategy implements SamplingStrategy {


    @Override
    public float sample(LongSparseArray<SportItemValue> data, long from, long end) {
        return 0;
    }
}
