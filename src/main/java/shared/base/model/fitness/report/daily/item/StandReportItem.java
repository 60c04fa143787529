/*
 * Wraps a ValidStandReport as a MutableEntry: device id and time are read from the report on every
 * call, standCount is copied once from report.count at construction, and label stays null until
 * setLabel is called.
 */
package shared.base.model.fitness.report.daily.item;

import com.xiaomi.wearable.fitness.getter.daily.report.ValidStandReport;

import app.fitness.daily.cache.MutableEntry;

/**
 * One period's stand report as the stand chart selects it: the report and its count of hours with
 * a valid stand.
 */
public class StandReportItem implements MutableEntry {
    public final ValidStandReport report;
    public final int standCount;
    public String label;

    public StandReportItem(ValidStandReport report) {
        this.report = report;
        // The report must be non-null here, and later changes to report.count are not reflected in
        // standCount.
        this.standCount = report.count;
    }

    @Override
    public String getDid() {
        return report.getDid();
    }

    @Override
    public long getTime() {
        return report.getTime();
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }
}
