/*
 * Adds sleep-chart grid, item-size and per-stage color fields to BarLayoutConfig; like the parent,
 * all start at zero and none are checked.
 */
package app.calendar.config;

public class SleepChartConfig extends BarLayoutConfig {
    public int rowCount;
    public int columnCount;
    public int itemWidth;
    public int itemHeight;
    public float itemSpacing;
    public int deepSleepColor;
    public int slumberColor;
    public int eyeMoveColor;
    public int weakColor;
    public int txtColor;
    public float txtSize;
    public float sleepItemHeight;
}
