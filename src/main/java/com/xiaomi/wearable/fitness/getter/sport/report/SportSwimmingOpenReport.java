/*
 * Builds a report with sport type 10, one of the two swim codes, so getAvgPace uses computeRatio.
 * convert returns null for a null entity or empty values.
 */
package com.xiaomi.wearable.fitness.getter.sport.report;

import android.text.TextUtils;

import com.xiaomi.wearable.common.db.table.RecordEntity;

public class SportSwimmingOpenReport extends SportBasicReport {

    public SportSwimmingOpenReport(RecordEntity entity) {
        super(entity, 10);
    }

    public static SportSwimmingOpenReport convert(RecordEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getValues())) {
            return null;
        }
        return new SportSwimmingOpenReport(entity);
    }

}
