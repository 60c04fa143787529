/*
 * Adds line-chart fields on top of the bar layout fields inherited from BarLayoutConfig, so one
 * object can configure both bar and line drawing. It holds no logic: fields are public and
 * unchecked, so ranges such as non-negative radii are up to whoever writes them.
 */
package app.calendar.config;

/**
 * Line chart settings: the LineChartRecyclerView attributes read by
 * {@link ChartConfigParser#parseLineChart}, and the point and indicator settings the line
 * renderers read. Like the other configs, every field starts at zero or false until set.
 */
public class ChartStyle extends BarLayoutConfig {
    public boolean enableXAxisLabelDefault;
    public int lineColor;
    public int lineHighLightType;
    public float linePointRadius;
    public float linePointSelectRadius;
    public float linePointSelectStrokeWidth;
    public int lineSelectCircles;
    public int lineMaxColor;
    public int lineMinColor;
    public boolean drawPoints;
    public boolean showIndicator;
    public int indicatorMode;
    public int selectedPointStyle;
    public int connectorColor;
    public float labelCornerRadius;
    public float pointRadius;
    public float selectedRingRadius;
    public float selectedRingWidth;
    public float topOffset;
    public float bottomOffset;
}
