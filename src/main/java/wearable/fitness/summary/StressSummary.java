package wearable.fitness.summary;

import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.daily.report.StressReport;

/**
 * A week or month stress summary record; it carries the same values as a day report.
 */
public class StressSummary {
    public final long time;
    public final StressReport report;

    StressSummary(StressReport report) {
        time = report.time;
        this.report = report;
    }

    /**
     * Returns null for a null entity or an empty value.
     */
    public static StressSummary convert(RecordEntity entity) {
        StressReport report = StressReport.convert(entity);
        return report == null ? null : new StressSummary(report);
    }
}
