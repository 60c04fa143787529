/*
 * Fixed by its start date and device id, which answer the MutableEntry getters getTime and getDid.
 * The day data and active records are public fields filled after construction and null until then,
 * and setLabel stores the label.
 */
package modules.wear.app.fitness.chart.entity.basic;

import app.fitness.daily.cache.MutableEntry;
import com.xiaomi.wearable.fitness.getter.daily.record.SleepStageRecord;

import java.util.List;

/**
 * A chart entry of the step chart: the period's start time, the device it came from and its data.
 */
public class ChartFitnessData implements MutableEntry {
    public final long date;
    public final String deviceId;
    public String label;
    public DayFitnessData dayData;
    public List<SleepStageRecord> activeRecords;

    public ChartFitnessData(long date, String deviceId) {
        this.date = date;
        this.deviceId = deviceId;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getDid() {
        return deviceId;
    }

    @Override
    public long getTime() {
        return date;
    }
}
