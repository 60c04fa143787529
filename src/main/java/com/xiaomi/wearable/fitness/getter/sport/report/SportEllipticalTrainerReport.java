/*
 * Builds a report with sport type 11. The constructor is protected, so code outside this package
 * and its subclasses goes through convert, which returns null for a null entity or empty values.
 */
package com.xiaomi.wearable.fitness.getter.sport.report;

import android.text.TextUtils;

import com.xiaomi.wearable.common.db.table.RecordEntity;

public class SportEllipticalTrainerReport extends SportBasicReport {
    protected SportEllipticalTrainerReport(RecordEntity entity) {
        super(entity, 11);
    }

    public static SportEllipticalTrainerReport convert(RecordEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getValues())) {
            return null;
        }
        return new SportEllipticalTrainerReport(entity);
    }
}
