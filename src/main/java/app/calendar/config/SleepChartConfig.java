package app.calendar.config;

/**
 * Adds grid and item size fields, which all start at zero until set.
 */
public class SleepChartConfig extends BarLayoutConfig {
    public int rowCount;
    public int columnCount;
    public int itemWidth;
    public int itemHeight;
    public float itemSpacing;
}
