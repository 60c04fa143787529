/*
 * A MutableEntry for one period of the calorie chart. Time and device id are fixed at construction
 * and returned as the entry's key. The label, the summary and the active stage records are filled
 * in afterwards and stay null until then.
 */
package sport.fitness.data.calorie.stat.chart.model;

import com.xiaomi.wearable.fitness.getter.daily.record.SleepStageRecord;

import java.util.List;

import app.fitness.daily.cache.MutableEntry;

/**
 * Everything the calorie chart shows for one period: the calorie summary and the active stage
 * records.
 */
public class CalorieStatInfo implements MutableEntry {
    public final long time;
    public final String deviceId;
    public String label;
    public CalorieReportSummary reportSummary;
    public List<SleepStageRecord> activeRecords;

    public CalorieStatInfo(long time, String deviceId) {
        this.time = time;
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
        return time;
    }
}
