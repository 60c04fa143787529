package sport.fitness.data.calorie.stat.chart.model;

import app.fitness.daily.cache.MutableEntry;

/**
 * Everything the calorie chart shows for one period: the calorie summary and the active stage
 * value.
 */
public class CalorieStatInfo implements MutableEntry {
    public final long time;
    public final String deviceId;
    public String label;
    public CalorieReportSummary reportSummary;
    public int activeStageValue;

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
