/*
 * Builds a report with sport type 8 from a RecordEntity. convert returns null for a null entity or
 * empty values text and otherwise parses it.
 */
package com.xiaomi.wearable.fitness.getter.sport.report;

import android.text.TextUtils;

import com.xiaomi.wearable.common.db.table.RecordEntity;

public class SportFreeTrainingReport extends SportBasicReport {

    public SportFreeTrainingReport(RecordEntity entity) {
        super(entity, 8);
    }

    public static SportFreeTrainingReport convert(RecordEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getValues())) {
            return null;
        }
        return new SportFreeTrainingReport(entity);
    }
}
