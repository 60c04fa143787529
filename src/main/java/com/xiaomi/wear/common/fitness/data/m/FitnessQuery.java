/*
 * A DataBucket of FitnessData whose only way to be built is createDefault, which hands the
 * requested data types to the DataBucket constructor.
 */
package com.xiaomi.wear.common.fitness.data.m;

import com.xiaomi.wear.common.fitness.data.DataBucket;
import com.xiaomi.wear.common.fitness.data.DataType;

public class FitnessQuery extends DataBucket<FitnessData> {

    private FitnessQuery(DataType... dataTypes) {
        super(dataTypes);
    }

    public static FitnessQuery createDefault(DataType... dataTypes) {
        return new FitnessQuery(dataTypes);
    }
}
