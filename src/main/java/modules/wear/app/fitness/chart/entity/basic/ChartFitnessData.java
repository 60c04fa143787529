package modules.wear.app.fitness.chart.entity.basic;

/**
 * A chart entry of the step chart: the period's start time, the device it came from and its data.
 */
public class ChartFitnessData {
    public final long date;
    public final String deviceId;
    public DayFitnessData dayData;

    public ChartFitnessData(long date, String deviceId) {
        this.date = date;
        this.deviceId = deviceId;
    }
}
