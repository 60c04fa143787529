/*
 * convert turns a stored record into a CaloriesReport and builds the summary through the
 * CalorieReportSummary constructor. It then overwrites the summary's unit with the record's tag.
 */
package wearable.fitness.summary;

import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.daily.report.CaloriesReport;

import sport.fitness.data.calorie.stat.chart.model.CalorieReportSummary;

/**
 * A week or month calorie summary record; it carries the same values as a day report.
 */
public class CaloriesSummary extends CalorieReportSummary {

    /**
     * Package-private, so code outside the package gets instances only through convert.
     */
    CaloriesSummary(CaloriesReport report) {
        super(report);
    }

    /**
     * Returns null for a null entity or an empty value.
     */
    public static CaloriesSummary convert(RecordEntity entity) {
        CaloriesReport report = CaloriesReport.convert(entity);
        if (report == null) {
            return null;
        }
        CaloriesSummary summary = new CaloriesSummary(report);
        // The unit is taken from the entity's tag, not from the converted report.
        summary.unit = entity.getTag();
        return summary;
    }
}
