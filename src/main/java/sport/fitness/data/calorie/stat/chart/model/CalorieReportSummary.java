package sport.fitness.data.calorie.stat.chart.model;

import com.xiaomi.wearable.fitness.getter.daily.data.SportTypeItem;
import com.xiaomi.wearable.fitness.getter.daily.report.CaloriesReport;

import java.util.List;

/**
 * Calorie figures of one day (or one summary period) as the calorie chart shows them.
 */
public class CalorieReportSummary {
    public final long time;
    public final int totalCal;
    public final int calories;
    public final int goal;
    public final List<SportTypeItem> activityCalories;

    public CalorieReportSummary(CaloriesReport report) {
        time = report.time;
        totalCal = report.totalCal;
        calories = report.calories;
        goal = report.goal;
        activityCalories = report.activityCalories;
    }
}
