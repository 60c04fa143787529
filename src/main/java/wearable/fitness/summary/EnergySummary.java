package wearable.fitness.summary;

import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.daily.report.EnergyReport;

/**
 * A week or month energy summary record; it carries the same values as a day report.
 */
public class EnergySummary {
    public final long time;
    public final EnergyReport report;

    EnergySummary(EnergyReport report) {
        time = report.time;
        this.report = report;
    }

    /**
     * Returns null for a null entity or an empty value.
     */
    public static EnergySummary convert(RecordEntity entity) {
        EnergyReport report = EnergyReport.convert(entity);
        return report == null ? null : new EnergySummary(report);
    }
}
