package wearable.fitness.summary;

import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.daily.report.ValidStandReport;

/**
 * A week or month valid stand summary record; it carries the same values as a day report.
 */
public class ValidStandSummary {
    public final long time;
    public final ValidStandReport report;

    ValidStandSummary(ValidStandReport report) {
        time = report.time;
        this.report = report;
    }

    /**
     * Returns null for a null entity or an empty value.
     */
    public static ValidStandSummary convert(RecordEntity entity) {
        ValidStandReport report = ValidStandReport.convert(entity);
        return report == null ? null : new ValidStandSummary(report);
    }
}
