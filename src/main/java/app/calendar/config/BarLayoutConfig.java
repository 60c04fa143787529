package app.calendar.config;

/**
 * This is a plain mutable holder with no validation. Every field starts at 0, 0.0 or false until
 * set, so flags such as showGrid are off by default.
 */
public class BarLayoutConfig {
    public float paddingTop;
    public float paddingBottom;
    public float axisLineWidth;
    public int xLabelCount;
    public int yLabelCount;
    public int labelTextColor;
    public float labelTextSize;
    public float labelMargin;
    public boolean isAnimating;
    /**
     * Nothing here keeps minScale at or below maxScale.
     */
    public float minScale;
    public float maxScale;
    public float touchSlop;
    /**
     * This starts at 0, which is a valid index, so there is no built-in no-selection value.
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
     * minValue and maxValue are not checked against each other.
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
}
