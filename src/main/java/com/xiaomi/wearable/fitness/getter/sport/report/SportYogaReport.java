/*
 * Wraps a stored record as a yoga report; convert is the entry point and returns null instead of a
 * report when the record or its values string is null or empty.
 */
package com.xiaomi.wearable.fitness.getter.sport.report;

import android.text.TextUtils;

import com.xiaomi.wearable.common.db.table.RecordEntity;

public class SportYogaReport extends SportBasicReport {
    protected SportYogaReport(RecordEntity recordEntity) {
        super(recordEntity, 12);
    }


    public static SportYogaReport convert(RecordEntity recordEntity) {
        if (recordEntity == null ||
                TextUtils.isEmpty(recordEntity.getValues())) {
            return null;
        }
        return new SportYogaReport(recordEntity);
    }
}
