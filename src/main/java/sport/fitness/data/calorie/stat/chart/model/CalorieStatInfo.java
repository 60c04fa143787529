package sport.fitness.data.calorie.stat.chart.model;

/**
 * Everything the calorie chart shows for one period: the calorie summary and the active stage
 * value.
 */
public class CalorieStatInfo {
    public final long time;
    public final String deviceId;
    public CalorieReportSummary reportSummary;
    public int activeStageValue;

    public CalorieStatInfo(long time, String deviceId) {
        this.time = time;
        this.deviceId = deviceId;
    }
}
