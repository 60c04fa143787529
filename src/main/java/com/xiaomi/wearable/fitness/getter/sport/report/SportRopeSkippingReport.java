/*
 * Builds a report with sport type 14. The constructor is protected, so outside callers use
 * convert, which returns null for a null entity or empty values text.
 */
package com.xiaomi.wearable.fitness.getter.sport.report;

import android.text.TextUtils;

import com.xiaomi.wearable.common.db.table.RecordEntity;

public class SportRopeSkippingReport extends SportBasicReport {

    protected SportRopeSkippingReport(RecordEntity entity) {
        super(entity, 14);
    }

    public static SportRopeSkippingReport convert(RecordEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getValues())) {
            return null;
        }
        return new SportRopeSkippingReport(entity);
    }
}
