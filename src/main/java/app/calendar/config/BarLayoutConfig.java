/*
 * Holds bar-chart layout and appearance settings as public mutable fields. It has no methods,
 * constructors or initializers, so every number starts at zero and every flag at false until a
 * caller assigns it. Nothing here checks ranges or keeps related fields consistent, and any code
 * holding the instance reads and writes it directly. ChartConfig, SleepChartConfig and WeekConfig
 * extend it, so each of their instances carries all of these fields plus its own.
 */
package app.calendar.config;

public class BarLayoutConfig {
    public float paddingTop;
    public float paddingBottom;
    public float axisLineWidth;
    public int xLabelCount;
    public int yLabelCount;
    public int labelTextColor;
    public float labelTextSize;
    public float labelMargin;
    /**
     * isAnimating sits among the static settings, but as a plain public field it can be flipped at
     * any time by whoever holds the instance; it starts false.
     */
    public boolean isAnimating;
    /**
     * minScale and maxScale both default to 0, and nothing enforces minScale <= maxScale, so any
     * clamping between them needs both set first.
     */
    public float minScale;
    public float maxScale;
    public float touchSlop;
    /**
     * selectedIndex defaults to 0, which is also a valid first index, so a fresh instance cannot
     * tell "first item selected" from "never set".
     */
    public int selectedIndex;
    public int highlightColor;
    public int averageLineColor;
    public int targetLineColor;
    public float targetLineWidth;
    public int valueTextColor;
    public float valueTextSize;
    public int emptyTextColor;
    public int viewMode;
    public int scrollDirection;
    public int animationDuration;
    public float velocityThreshold;
    public float overScrollDistance;
    public int visibleCount;
    public float paddingLeft;
    public int itemCount;
    public float paddingRight;
    public int cellPadding;
    public int backgroundColor;
    public float barWidth;
    public boolean showGrid;
    public int barColor;
    public float gridLineWidth;
    public int barSelectedColor;
    /**
     * maxValue and minValue are doubles and are separate from the float yAxisMaximum and
     * yAxisMinimum further down; this class does not keep the two ranges in step.
     */
    public double maxValue;
    public boolean isScrollEnabled;
    public double minValue;
    public int legendColor;
    public int gridLineColor;
    public int legendTextColor;
    public boolean showAxis;
    public float legendTextSize;
    public int axisColor;
    public float barCornerRadius;
    public boolean showLabels;
    public float barSpacing;
    public boolean showLegend;
    public boolean isRoundedBar;
    public boolean showXAxis;
    public boolean showYAxis;
    public boolean showXAxisLabels;
    public boolean showYAxisLabels;
    public boolean showHighlight;
    public boolean showTouchIndicator;
    public boolean showAverageLine;
    public boolean showTargetLine;
    public boolean showEmptyView;
    public boolean showValueText;
    public boolean isTouchEnabled;
    public boolean isScaleEnabled;
    public boolean isDragEnabled;
    public boolean isAutoScroll;
    public int barBorderColor;
    public int chartColor;
    public float recyclerPaddingLeft;
    public float recyclerPaddingRight;
    public float barSpace;
    public float highLightRoundRectRadius;
    public float barBorderWidth;
    public float contentPaddingBottom;
    public float contentPaddingTop;
    public int displayNumbers;
    public boolean enableBarBorder;
    public boolean enableCharValueDisplay;
    public boolean enableLeftYAxisLabel;
    public boolean enableRightYAxisLabel;
    public boolean enableYAxisGridLine;
    public boolean enableYAxisZero;
    public boolean enableScrollToScale;
    public boolean enableValueMark;
    public boolean enableXAxisDisplayLabel;
    public boolean enableXAxisLabel;
    public boolean enableXAxisGridLine;
    /**
     * The first, second and third grid-line flags match xAxisFirstDividerColor,
     * xAxisSecondDividerColor and xAxisThirdDividerColor only by name; no code here links a flag
     * to its color.
     */
    public boolean enableXAxisFirstGridLine;
    public boolean enableXAxisSecondGridLine;
    public boolean enableXAxisThirdGridLine;
    public boolean enableXAxisLineCircle;
    public boolean enableXAxisBg;
    public float ratioVelocity;
    public float ratioSpeed;
    public int layoutManagerOrientation;
    public boolean layoutManagerReverseLayout;
    public float yAxisMaximum;
    public float yAxisMinimum;
    public float yAxisHighStandardLine;
    public float yAxisMiddleStandardLine;
    public float yAxisLowStandardLine;
    public int yAxisLabelTxtColor;
    public float yAxisLabelTxtSize;
    public int yAxisLabelSize;
    public int yAxisLineColor;
    public float yAxisLabelHorizontalPadding;
    public float yAxisLabelVerticalPadding;
    public boolean yAxisReverse;
    public int xAxisFirstDividerColor;
    public int xAxisSecondDividerColor;
    public int xAxisThirdDividerColor;
    public int xAxisTxtColor;
    public float xAxisTxtSize;
    public float xAxisLabelTxtPadding;
    public int xAxisLabelPosition;
    public int xFirstLinePosition;
    public int xAxisScaleDistance;
    public float xAxisBgRadius;
    public int xAxisLabelFont;
    public int lineShaderBeginColor;
    public int lineShaderEndColor;
    public boolean enableLineFill;
    public int fillAlpha;
    public boolean isDisplay;
    public boolean leftPaddingEnabled;
    public boolean rightPaddingEnabled;
    public boolean stackFromEnd;
}
