/*
 * Builds a report with sport type 9, one of the two swim codes, so isSwimType is true. convert
 * returns null for a null entity or empty values text.
 */
package com.xiaomi.wearable.fitness.getter.sport.report;

import android.text.TextUtils;

import com.xiaomi.wearable.common.db.table.RecordEntity;

public class SportSwimmingPoolReport extends SportBasicReport {

    public SportSwimmingPoolReport(RecordEntity entity) {
        super(entity, 9);
    }

    public static SportSwimmingPoolReport convert(RecordEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getValues())) {
            return null;
        }
        return new SportSwimmingPoolReport(entity);
    }

}
