package sport.fitness.data.calorie.stat.chart.model;

import com.xiaomi.wearable.fitness.getter.daily.report.CaloriesReport;

import app.fitness.daily.cache.CaloriesEntry;

/**
 * Calorie entry of one day (or one summary period) as the calorie chart shows it.
 */
public class CalorieReportSummary extends CaloriesEntry {

    public CalorieReportSummary(CaloriesReport report) {
        super(report);
    }
}
