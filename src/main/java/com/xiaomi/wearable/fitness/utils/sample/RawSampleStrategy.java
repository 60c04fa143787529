/*
 * Returns the value stored exactly at key from, with no interpolation; from 60 with entries at 59
 * and 61 gives 0.
 */
package com.xiaomi.wearable.fitness.utils.sample;

import android.util.LongSparseArray;

import com.xiaomi.wearable.fitness.parser.sport.record.data.SportItemValue;

/**
 * 不采样：取窗口起点上的原始值，没有则为 0。
 */
public class RawSampleStrategy implements SamplingStrategy {

    @Override
    public float sample(LongSparseArray<SportItemValue> data, long from, long end) {
        SportItemValue item = data.get(from);
        return item == null ? 0 : item.value;
    }
}
