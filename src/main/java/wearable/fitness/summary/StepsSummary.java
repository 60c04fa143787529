/*
 * convert turns a stored record into a StepsReport and wraps it with the DayFitnessData
 * constructor. Unlike CaloriesSummary, nothing from the entity is used beyond the report.
 */
package wearable.fitness.summary;

import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.daily.report.StepsReport;

import modules.wear.app.fitness.chart.entity.basic.DayFitnessData;

/**
 * A week or month step summary record; it carries the same values as a day report.
 */
public class StepsSummary extends DayFitnessData {

    /**
     * Package-private, so code outside the package gets instances only through convert.
     */
    StepsSummary(StepsReport report) {
        super(report);
    }

    /**
     * Returns null for a null entity or an empty value.
     */
    public static StepsSummary convert(RecordEntity entity) {
        StepsReport report = StepsReport.convert(entity);
        return report == null ? null : new StepsSummary(report);
    }
}
