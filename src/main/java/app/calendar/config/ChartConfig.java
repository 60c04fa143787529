package app.calendar.config;

/**
 * Adds fields on top of the bar settings, and they too start at zero or false.
 */
public class ChartConfig extends BarLayoutConfig {
    public float maxVelocity;
    public float minVelocity;
    public int pageCount;
    public float flingFactor;
    public float edgeSpacing;
    public float dampingRatio;
    public int startIndex;
    public boolean isLooping;
    public int endIndex;
    public int scrollMode;
}
