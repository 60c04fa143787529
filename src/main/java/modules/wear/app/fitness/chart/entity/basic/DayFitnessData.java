package modules.wear.app.fitness.chart.entity.basic;

import com.xiaomi.wearable.fitness.getter.daily.data.SportTypeItem;
import com.xiaomi.wearable.fitness.getter.daily.report.StepsReport;

import java.util.List;

/**
 * One day's (or one summary period's) step figures as the step chart shows them; date is the
 * report's time.
 */
public class DayFitnessData {
    public final long date;
    public final StepsReport summary;
    public final List<SportTypeItem> sportTypeItems;

    public DayFitnessData(StepsReport report) {
        date = report.time;
        summary = report;
        sportTypeItems = report.activitySteps;
    }
}
