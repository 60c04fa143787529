/*
 * Builds a report with sport type 13. The constructor is protected, so outside callers use
 * convert, which returns null for a null entity or empty values text.
 */
package com.xiaomi.wearable.fitness.getter.sport.report;

import android.text.TextUtils;

import com.xiaomi.wearable.common.db.table.RecordEntity;

public class SportRowingMachineReport extends SportBasicReport {

    protected SportRowingMachineReport(RecordEntity entity) {
        super(entity, 13);
    }

    public static SportRowingMachineReport convert(RecordEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getValues())) {
            return null;
        }
        return new SportRowingMachineReport(entity);
    }
}
