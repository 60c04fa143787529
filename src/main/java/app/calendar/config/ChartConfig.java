/*
 * Adds velocity, paging, index-range and bar-value text settings to BarLayoutConfig as public
 * fields that default to zero or false. Nothing here requires startIndex <= endIndex or
 * minVelocity <= maxVelocity.
 */
package app.calendar.config;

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
    public int chartEdgeColor;
    public int barChartValueTxtColor;
    public float barChartValueTxtSize;
    public int barChartValueTxtMaskColor;
    public float barChartValueTxtMaskSize;
    public float barChartValuePaddingBottom;
    public float barChartValuePaddingLeft;
    public float barChartRoundRectRadiusRatio;
    public boolean enableBarXAxisLabel;
    public int yAxisZeroLineType;
    public int rateChartDarkColor;
    public int rateChartLightColor;
    public boolean simpleMode;
}
