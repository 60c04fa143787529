/*
 * Extends CaloriesEntry with a display unit, which starts as "days", and the count of goal-met
 * days copied from the report.
 */
package sport.fitness.data.calorie.stat.chart.model;

import com.xiaomi.wearable.fitness.getter.daily.report.CaloriesReport;

import app.fitness.daily.cache.CaloriesEntry;

/**
 * Calorie entry of one day (or one summary period) as the calorie chart shows it; a period
 * summary also tells its unit (the record's tag, "weeks" or "months") and the days that met the goal.
 */
public class CalorieReportSummary extends CaloriesEntry {
    public String unit = "days";
    public int targetDays;

    public CalorieReportSummary(CaloriesReport report) {
        super(report);
        // A null report is accepted here and leaves targetDays at 0.
        if (report != null) {
            targetDays = report.targetDays;
        }
    }
}
