/*
 * Builds a report with sport type 15 from a RecordEntity. convert returns null when the entity is
 * null or its values text is empty, and otherwise constructs.
 */
package com.xiaomi.wearable.fitness.getter.sport.report;

import android.text.TextUtils;

import com.xiaomi.wearable.common.db.table.RecordEntity;

public class SportOutHikingReport extends SportBasicReport {

    public SportOutHikingReport(RecordEntity entity) {
        super(entity, 15);
    }

    public static SportOutHikingReport convert(RecordEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getValues())) {
            return null;
        }
        return new SportOutHikingReport(entity);
    }
}
