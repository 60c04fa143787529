/*
 * Builds a report with sport type 6 from a RecordEntity. convert returns null for a null entity or
 * empty values text and otherwise parses it.
 */
package com.xiaomi.wearable.fitness.getter.sport.report;

import android.text.TextUtils;

import com.xiaomi.wearable.common.db.table.RecordEntity;

public class SportOutRidingReport extends SportBasicReport {
    public SportOutRidingReport(RecordEntity entity) {
        super(entity, 6);
    }

    public static SportOutRidingReport convert(RecordEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getValues())) {
            return null;
        }
        return new SportOutRidingReport(entity);
    }

}
