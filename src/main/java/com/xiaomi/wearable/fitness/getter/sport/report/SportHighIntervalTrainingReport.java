/*
 * Builds a report with sport type 16 from a RecordEntity. convert returns null for a null entity
 * or empty values text; parse errors from SportBasicReport's constructor still propagate.
 */
package com.xiaomi.wearable.fitness.getter.sport.report;

import android.text.TextUtils;

import com.xiaomi.wearable.common.db.table.RecordEntity;

/**
 * @description:高强度症 间歇
 */
public class SportHighIntervalTrainingReport extends SportBasicReport {
    public SportHighIntervalTrainingReport(RecordEntity entity) {
        super(entity, 16);
    }

    public static SportHighIntervalTrainingReport convert(RecordEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getValues())) {
            return null;
        }
        return new SportHighIntervalTrainingReport(entity);
    }
}
