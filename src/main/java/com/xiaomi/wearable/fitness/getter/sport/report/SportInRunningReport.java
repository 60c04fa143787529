/*
 * Builds a report with sport type 3 from a RecordEntity. convert returns null for a null entity or
 * empty values text and otherwise parses it.
 */
package com.xiaomi.wearable.fitness.getter.sport.report;

import android.text.TextUtils;

import com.xiaomi.wearable.common.db.table.RecordEntity;

public class SportInRunningReport extends SportBasicReport {
    public SportInRunningReport(RecordEntity entity) {
        super(entity, 3);
    }

    public static SportInRunningReport convert(RecordEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getValues())) {
            return null;
        }
        return new SportInRunningReport(entity);
    }

}
