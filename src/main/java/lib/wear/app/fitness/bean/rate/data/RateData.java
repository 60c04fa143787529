package lib.wear.app.fitness.bean.rate.data;

import com.xiaomi.wearable.fitness.getter.daily.data.HrmItem;
import com.xiaomi.wearable.fitness.getter.daily.report.HeartRateReport;

import java.util.List;

/**
 * Heart rate figures of one day (or one summary period): the average as the summary value, the
 * extremes, and the abnormal samples the exception list is built from.
 */
public class RateData {
    public final long time;
    public final int summaryValue;
    public final int restingRate;
    public final HrmItem maxHrm;
    public final HrmItem minHrm;
    public final List<HrmItem> hrmItems;

    public RateData(HeartRateReport report) {
        time = report.time;
        summaryValue = report.avgHrm;
        restingRate = report.rhrAvg == null ? 0 : report.rhrAvg;
        maxHrm = report.maxHrm;
        minHrm = report.minHrm;
        hrmItems = report.abnormalHrm;
    }
}
