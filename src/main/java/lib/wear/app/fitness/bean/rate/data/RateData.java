/*
 * Takes everything from one HeartRateReport: the superclass receives the report, summaryValue its
 * average rate, and hrmItems its abnormal samples list, which is shared with the report rather
 * than copied.
 */
package lib.wear.app.fitness.bean.rate.data;

import com.xiaomi.wearable.fitness.getter.daily.data.HrmItem;
import com.xiaomi.wearable.fitness.getter.daily.report.HeartRateReport;

import java.util.List;

import app.fitness.daily.cache.HeartRateEntry;

/**
 * Heart rate entry of one day (or one summary period) as the rate chart shows it: the average as
 * the summary value and the abnormal samples the exception list is built from.
 */
public class RateData extends HeartRateEntry {
    public final int summaryValue;
    public final List<HrmItem> hrmItems;

    public RateData(HeartRateReport report) {
        super(report);
        summaryValue = report.avgHrm;
        hrmItems = report.abnormalHrm;
    }
}
