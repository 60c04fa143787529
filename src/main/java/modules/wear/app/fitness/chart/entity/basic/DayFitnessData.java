/*
 * Copies references out of a single StepsReport: the superclass gets the report, summary keeps it
 * whole, and sportTypeItems shares its activity step list rather than copying it.
 */
package modules.wear.app.fitness.chart.entity.basic;

import com.xiaomi.wearable.fitness.getter.daily.data.SportTypeItem;
import com.xiaomi.wearable.fitness.getter.daily.report.StepsReport;

import java.util.List;

import app.fitness.daily.cache.StepsEntry;

/**
 * One day's (or one summary period's) step entry as the step chart shows it; date is the
 * report's time.
 */
public class DayFitnessData extends StepsEntry {
    public final long date;
    public final StepsReport summary;
    public final List<SportTypeItem> sportTypeItems;

    public DayFitnessData(StepsReport report) {
        super(report);
        date = report.time;
        summary = report;
        sportTypeItems = report.activitySteps;
    }
}
