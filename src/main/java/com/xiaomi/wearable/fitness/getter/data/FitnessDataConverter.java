/*
 * Single-method contract that turns a stored RecordEntity row into some object; FitnessDataKey
 * implements it.
 */
package com.xiaomi.wearable.fitness.getter.data;

import com.xiaomi.wearable.common.db.table.RecordEntity;

public interface FitnessDataConverter {

    Object convert(RecordEntity recordEntity);
}
