/*
 * Builds a report with sport type 5 from a RecordEntity. convert returns null when the entity is
 * null or its values text is empty, and otherwise constructs.
 */
package com.xiaomi.wearable.fitness.getter.sport.report;

import android.text.TextUtils;

import com.xiaomi.wearable.common.db.table.RecordEntity;

public class SportCrossHikingReport extends SportBasicReport {

    public SportCrossHikingReport(RecordEntity entity) {
        super(entity, 5);
    }

    public static SportCrossHikingReport convert(RecordEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getValues())) {
            return null;
        }
        return new SportCrossHikingReport(entity);
    }
}
