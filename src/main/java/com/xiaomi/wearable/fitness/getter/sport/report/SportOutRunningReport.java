/*
 * Builds a report with sport type 1 from a RecordEntity. convert returns null when the entity is
 * null or its values text is empty, and otherwise constructs.
 */
package com.xiaomi.wearable.fitness.getter.sport.report;

import android.text.TextUtils;

import com.xiaomi.wearable.common.db.table.RecordEntity;

public class SportOutRunningReport extends SportBasicReport {

    public SportOutRunningReport(RecordEntity entity) {
        super(entity, 1);
    }

    public static SportOutRunningReport convert(RecordEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getValues())) {
            return null;
        }
        return new SportOutRunningReport(entity);
    }

}
