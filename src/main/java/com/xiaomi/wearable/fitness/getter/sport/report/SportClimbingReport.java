/*
 * Builds a report with sport type 4 from a RecordEntity. convert returns null for a null entity or
 * empty values text and otherwise parses through SportBasicReport.
 */
package com.xiaomi.wearable.fitness.getter.sport.report;

import android.text.TextUtils;

import com.xiaomi.wearable.common.db.table.RecordEntity;

public class SportClimbingReport extends SportBasicReport {

    public SportClimbingReport(RecordEntity entity) {
        super(entity, 4);
    }

    public static SportClimbingReport convert(RecordEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getValues())) {
            return null;
        }
        return new SportClimbingReport(entity);
    }
}
