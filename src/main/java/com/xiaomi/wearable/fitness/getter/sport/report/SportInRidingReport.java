/*
 * Builds a report with sport type 7 from a RecordEntity. convert returns null when the entity is
 * null or its values text is empty, and otherwise constructs.
 */
package com.xiaomi.wearable.fitness.getter.sport.report;

import android.text.TextUtils;

import com.xiaomi.wearable.common.db.table.RecordEntity;

public class SportInRidingReport extends SportBasicReport {
    public SportInRidingReport(RecordEntity entity) {
        super(entity, 7);
    }

    public static SportInRidingReport convert(RecordEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getValues())) {
            return null;
        }
        return new SportInRidingReport(entity);
    }

}
