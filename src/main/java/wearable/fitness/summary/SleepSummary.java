package wearable.fitness.summary;

import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.daily.report.SleepReport;

/**
 * A week or month sleep summary record; it carries the same values as a day report.
 */
public class SleepSummary {
    public final long time;
    public final SleepReport report;

    SleepSummary(SleepReport report) {
        time = report.time;
        this.report = report;
    }

    /**
     * Returns null for a null entity or an empty value.
     */
    public static SleepSummary convert(RecordEntity entity) {
        SleepReport report = SleepReport.convert(entity);
        return report == null ? null : new SleepSummary(report);
    }
}
