/*
 * convert turns a stored record into a HeartRateReport and wraps it with the RateData constructor.
 * Nothing is added afterwards, and a null report gives a null summary.
 */
package wearable.fitness.summary;

import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.daily.report.HeartRateReport;

import lib.wear.app.fitness.bean.rate.data.RateData;

/**
 * A week or month heart rate summary record; it carries the same values as a day report.
 */
public class HrmSummary extends RateData {

    /**
     * Package-private, so code outside the package gets instances only through convert.
     */
    HrmSummary(HeartRateReport report) {
        super(report);
    }

    /**
     * Returns null for a null entity or an empty value.
     */
    public static HrmSummary convert(RecordEntity entity) {
        HeartRateReport report = HeartRateReport.convert(entity);
        return report == null ? null : new HrmSummary(report);
    }
}
