/*
 * Report for a given time holding one ManualItem, which starts null until a caller sets it.
 */
package com.xiaomi.wearable.fitness.getter.daily.report;

import com.xiaomi.wearable.fitness.getter.data.ManualItem;

public class ManualReport extends BaseReport {
    public ManualItem manualItem;

    public ManualReport(long time) {
        super(time);
    }
}
