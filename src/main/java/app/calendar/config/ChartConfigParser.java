package app.calendar.config;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.xiaomi.common.util.ColorUtils;
import com.xiaomi.common.util.DensityUtils;

import app.calendar.chart.res.ChartColor;
import app.calendar.chart.res.ChartStyleable;

/**
 * Reads chart XML attributes into plain config objects, one static parser per chart type. Each
 * field takes its XML value when the attribute is set, or the fallback given beside it when it is
 * not. The defaults are repeated across the parsers, so changing one chart's default does not
 * change the others.
 */
public class ChartConfigParser {

    /**
     * Builds a ChartConfig from the BarChartRecyclerView attributes in set. Every field gets a
     * value, even when set carries no attributes at all. The returned object is newly created on
     * every call.
     */
    public static ChartConfig parseBarChart(Context context, AttributeSet set) {
        ChartConfig config = new ChartConfig();
        // The TypedArray must be recycled exactly once after the last read. Reading from it after
        // recycle() is not allowed, so every get call has to stay above the recycle at the end.
        TypedArray a = context.obtainStyledAttributes(set, ChartStyleable.BarChartRecyclerView);
        // Java evaluates the fallback argument before getColor runs. ColorUtils.getColorOrDefault
        // is therefore called for every color field, whether or not the attribute is set.
        config.barBorderColor = a.getColor(ChartStyleable.BarChartRecyclerView_barBorderColor,
                ColorUtils.getColorOrDefault(context, ChartColor.black_10_transparent));
        config.chartColor = a.getColor(ChartStyleable.BarChartRecyclerView_chartColor,
                ColorUtils.getColorOrDefault(context, ChartColor.bar_chart_pink));
        config.chartEdgeColor = a.getColor(ChartStyleable.BarChartRecyclerView_chartEdgeColor,
                ColorUtils.getColorOrDefault(context, ChartColor.black_10_transparent));
        config.recyclerPaddingLeft = a.getDimension(ChartStyleable.BarChartRecyclerView_recyclerPaddingLeft,
                DensityUtils.dpToPx(2f));
        config.recyclerPaddingRight = a.getDimension(ChartStyleable.BarChartRecyclerView_recyclerPaddingRight,
                DensityUtils.dpToPx(3f));
        // Plain floats such as barSpace are stored without unit conversion. With the default,
        // barSpace is 0.5.
        config.barSpace = a.getFloat(ChartStyleable.BarChartRecyclerView_barSpace, 0.5f);
        config.highLightRoundRectRadius = a.getDimension(ChartStyleable.BarChartRecyclerView_highLightRoundRectRadius,
                DensityUtils.dpToPx(6f));
        config.barChartValueTxtColor = a.getColor(ChartStyleable.BarChartRecyclerView_barChartValueTxtColor,
                ColorUtils.getColorOrDefault(context, ChartColor.black_50_transparent));
        config.barChartValueTxtSize = a.getDimension(ChartStyleable.BarChartRecyclerView_barChartValueTxtSize,
                DensityUtils.spToPx(context, 12f));
        config.barChartValueTxtMaskColor = a.getColor(ChartStyleable.BarChartRecyclerView_barChartValueTxtMaskColor,
                ColorUtils.getColorOrDefault(context, ChartColor.common_white));
        config.barChartValueTxtMaskSize = a.getDimension(ChartStyleable.BarChartRecyclerView_barChartValueTxtMaskSize,
                DensityUtils.spToPx(context, 13f));
        config.barChartValuePaddingBottom = a.getDimension(ChartStyleable.BarChartRecyclerView_barChartValuePaddingBottom,
                DensityUtils.dpToPx(3f));
        config.barChartValuePaddingLeft = a.getDimension(ChartStyleable.BarChartRecyclerView_barChartValuePaddingLeft,
                DensityUtils.dpToPx(2f));
        // getDimension returns pixels, but this fallback is passed in as is rather than through
        // dpToPx. An absent barBorderWidth is 0.75 px on every screen density.
        config.barBorderWidth = a.getDimension(ChartStyleable.BarChartRecyclerView_barBorderWidth, 0.75f);
        config.contentPaddingBottom = a.getDimension(ChartStyleable.BarChartRecyclerView_contentPaddingBottom, DensityUtils.dpToPx(30f));
        config.contentPaddingTop = a.getDimension(ChartStyleable.BarChartRecyclerView_contentPaddingTop, DensityUtils.dpToPx(40f));
        // With no attribute set, displayNumbers is 12 and yAxisLabelSize is 5. Nothing here checks
        // that these counts are positive.
        config.displayNumbers = a.getInteger(ChartStyleable.BarChartRecyclerView_displayNumbers, 12);
        config.barChartRoundRectRadiusRatio = a.getFloat(ChartStyleable.BarChartRecyclerView_barChartRoundRectRadiusRatio, 0.125f);
        config.enableBarBorder = a.getBoolean(ChartStyleable.BarChartRecyclerView_enableBarBorder, true);
        config.enableCharValueDisplay = a.getBoolean(ChartStyleable.BarChartRecyclerView_enableCharValueDisplay, true);

        config.enableLeftYAxisLabel = a.getBoolean(ChartStyleable.BarChartRecyclerView_enableLeftYAxisLabel, true);
        config.enableRightYAxisLabel = a.getBoolean(ChartStyleable.BarChartRecyclerView_enableRightYAxisLabel, true);
        config.enableYAxisGridLine = a.getBoolean(ChartStyleable.BarChartRecyclerView_enableYAxisGridLine, true);
        config.enableYAxisZero = a.getBoolean(ChartStyleable.BarChartRecyclerView_enableYAxisZero, true);
        config.enableScrollToScale = a.getBoolean(ChartStyleable.BarChartRecyclerView_enableScrollToScale, true);
        config.enableValueMark = a.getBoolean(ChartStyleable.BarChartRecyclerView_enableValueMark, true);
        config.enableXAxisDisplayLabel = a.getBoolean(ChartStyleable.BarChartRecyclerView_enableXAxisDisplayLabel, false);
        config.enableXAxisLabel = a.getBoolean(ChartStyleable.BarChartRecyclerView_enableXAxisLabel, true);
        config.enableXAxisGridLine = a.getBoolean(ChartStyleable.BarChartRecyclerView_enableXAxisGridLine, true);
        config.enableXAxisFirstGridLine = a.getBoolean(ChartStyleable.BarChartRecyclerView_enableXAxisFirstGridLine, true);
        config.enableXAxisSecondGridLine = a.getBoolean(ChartStyleable.BarChartRecyclerView_enableXAxisSecondGridLine, true);
        config.enableXAxisThirdGridLine = a.getBoolean(ChartStyleable.BarChartRecyclerView_enableXAxisThirdGridLine, true);
        config.enableXAxisLineCircle = a.getBoolean(ChartStyleable.BarChartRecyclerView_enableXAxisLineCircle, true);
        config.enableXAxisBg = a.getBoolean(ChartStyleable.BarChartRecyclerView_enableXAxisBg, true);
        // enableBarXAxisLabel reads the same attribute index as enableXAxisLabel. The two fields
        // differ only when the attribute is absent: enableBarXAxisLabel is then false while
        // enableXAxisLabel is true. When the attribute is set, both fields get the same value.
        config.enableBarXAxisLabel = a.getBoolean(ChartStyleable.BarChartRecyclerView_enableXAxisLabel, false);

        config.yAxisZeroLineType = a.getInteger(ChartStyleable.BarChartRecyclerView_yAxisZeroLineType, 0);

        config.ratioVelocity = a.getFloat(ChartStyleable.BarChartRecyclerView_ratioVelocity, 0.5f);
        config.ratioSpeed = a.getFloat(ChartStyleable.BarChartRecyclerView_ratioSpeed, 1.0f);

        config.layoutManagerOrientation = a.getInteger(ChartStyleable.BarChartRecyclerView_layoutManagerOrientation, 0);
        config.layoutManagerReverseLayout = a.getBoolean(ChartStyleable.BarChartRecyclerView_layoutManagerReverseLayout, true);

        // The y range is taken as given. Nothing here checks that yAxisMinimum stays below
        // yAxisMaximum. With no attributes the range is 0 to 30000.
        config.yAxisMaximum = a.getFloat(ChartStyleable.BarChartRecyclerView_yAxisMaximum, 30000f);
        config.yAxisMinimum = a.getFloat(ChartStyleable.BarChartRecyclerView_yAxisMinimum, 0f);
        // Each absent standard line reads as -1f, which lies below the default yAxisMinimum of 0.
        // An explicit -1 in XML gives the same value as leaving the attribute out.
        config.yAxisHighStandardLine = a.getFloat(ChartStyleable.BarChartRecyclerView_yAxisHighStandardLine, -1f);
        config.yAxisMiddleStandardLine = a.getFloat(ChartStyleable.BarChartRecyclerView_yAxisMiddleStandardLine, -1f);
        config.yAxisLowStandardLine = a.getFloat(ChartStyleable.BarChartRecyclerView_yAxisLowStandardLine, -1f);
        config.yAxisLabelTxtColor = a.getColor(ChartStyleable.BarChartRecyclerView_yAxisLabelTxtColor,
                ColorUtils.getColorOrDefault(context, ChartColor.black_30_transparent));
        // In this parser the y-axis label size falls back through dpToPx. The x-axis text size
        // falls back through spToPx instead.
        config.yAxisLabelTxtSize = a.getDimension(ChartStyleable.BarChartRecyclerView_yAxisLabelTxtSize, DensityUtils.dpToPx(10f));
        config.yAxisLabelSize = a.getInteger(ChartStyleable.BarChartRecyclerView_yAxisLabelSize, 5);
        config.yAxisLineColor = a.getColor(ChartStyleable.BarChartRecyclerView_yAxisLineColor,
                ColorUtils.getColorOrDefault(context, ChartColor.black_10_transparent));
        config.yAxisLabelHorizontalPadding = a.getDimension(ChartStyleable.BarChartRecyclerView_yAxisLabelHorizontalPadding,
                DensityUtils.dpToPx(5f));
        config.yAxisLabelVerticalPadding = a.getDimension(ChartStyleable.BarChartRecyclerView_yAxisLabelVerticalPadding,
                DensityUtils.dpToPx(3f));
        config.yAxisReverse = a.getBoolean(ChartStyleable.BarChartRecyclerView_yAxisReverse, false);

        config.xAxisFirstDividerColor = a.getColor(ChartStyleable.BarChartRecyclerView_xAxisFirstDividerColor,
                ColorUtils.getColorOrDefault(context, ChartColor.black_15_transparent));
        config.xAxisSecondDividerColor = a.getColor(ChartStyleable.BarChartRecyclerView_xAxisSecondDividerColor,
                ColorUtils.getColorOrDefault(context, ChartColor.black_15_transparent));
        config.xAxisThirdDividerColor = a.getColor(ChartStyleable.BarChartRecyclerView_xAxisThirdDividerColor,
                ColorUtils.getColorOrDefault(context, ChartColor.black_15_transparent));
        config.xAxisTxtColor = a.getColor(ChartStyleable.BarChartRecyclerView_xAxisTxtColor,
                ColorUtils.getColorOrDefault(context, ChartColor.black_30_transparent));
        config.xAxisTxtSize = a.getDimension(ChartStyleable.BarChartRecyclerView_xAxisTxtSize,
                DensityUtils.spToPx(context, 10f));
        config.xAxisLabelTxtPadding = a.getDimension(ChartStyleable.BarChartRecyclerView_xAxisLabelTxtPadding,
                DensityUtils.dpToPx(2f));
        config.xAxisLabelPosition = a.getInteger(ChartStyleable.BarChartRecyclerView_xAxisLabelPosition, 0);
        config.xFirstLinePosition = a.getInteger(ChartStyleable.BarChartRecyclerView_xFirstLinePosition, 1);
        config.xAxisScaleDistance = a.getInteger(ChartStyleable.BarChartRecyclerView_xAxisScaleDistance, 6);
        config.xAxisBgRadius = a.getDimension(ChartStyleable.BarChartRecyclerView_xAxisBgRadius, DensityUtils.dpToPx(14f));
        // getResourceId returns the -1 fallback when the attribute is absent or does not hold a
        // resource reference. Code reading xAxisLabelFont must expect -1 as a possible value.
        config.xAxisLabelFont = a.getResourceId(ChartStyleable.BarChartRecyclerView_xAxisLabelFont, -1);

        config.lineShaderBeginColor = a.getColor(ChartStyleable.BarChartRecyclerView_lineShaderBeginColor,
                ColorUtils.getColorOrDefault(context, ChartColor.rate_shader_begin));
        config.lineShaderEndColor = a.getColor(ChartStyleable.BarChartRecyclerView_lineShaderEndColor,
                ColorUtils.getColorOrDefault(context, ChartColor.rate_shader_end));
        config.enableLineFill = a.getBoolean(ChartStyleable.BarChartRecyclerView_enableLineFill, true);
        // fillAlpha is stored as a raw integer. The default is 160, and no clamping is done here.
        config.fillAlpha = a.getInteger(ChartStyleable.BarChartRecyclerView_fillAlpha, 160);
        config.isDisplay = a.getBoolean(ChartStyleable.BarChartRecyclerView_isDisplay, false);
        config.rateChartDarkColor = a.getColor(ChartStyleable.BarChartRecyclerView_rateChartDarkColor,
                ColorUtils.getColorOrDefault(context, ChartColor.rate_title_select_txt));
        config.rateChartLightColor = a.getColor(ChartStyleable.BarChartRecyclerView_rateChartLightColor,
                ColorUtils.getColorOrDefault(context, ChartColor.rate_chart_color_light));

        // Recycled only after the last read. An exception thrown by any get call above skips this
        // line and leaves the array unrecycled.
        a.recycle();
        return config;
    }

    /**
     * Builds a ChartStyle from the LineChartRecyclerView attributes. Most fallbacks match the bar
     * chart, with these differences: yAxisLineColor defaults to black_15_transparent, and the
     * y-axis label size falls back through spToPx. This parser also adds line point, highlight and
     * max/min color fields.
     */
    public static ChartStyle parseLineChart(Context context, AttributeSet set) {
        ChartStyle config = new ChartStyle();
        // Every index read from this array must come from the LineChartRecyclerView set to match
        // what the array holds. The one read from another set is marked below.
        TypedArray a = context.obtainStyledAttributes(set, ChartStyleable.LineChartRecyclerView);
        // the border color is read with the bar chart attribute index
        config.barBorderColor = a.getColor(ChartStyleable.BarChartRecyclerView_barBorderColor,
                ColorUtils.getColorOrDefault(context, ChartColor.black_10_transparent));
        config.recyclerPaddingLeft = a.getDimension(ChartStyleable.LineChartRecyclerView_recyclerPaddingLeft,
                DensityUtils.dpToPx(2f));
        config.recyclerPaddingRight = a.getDimension(ChartStyleable.LineChartRecyclerView_recyclerPaddingRight,
                DensityUtils.dpToPx(3f));
        config.chartColor = a.getColor(ChartStyleable.LineChartRecyclerView_chartColor,
                ColorUtils.getColorOrDefault(context, ChartColor.bar_chart_pink));
        config.barSpace = a.getFloat(ChartStyleable.LineChartRecyclerView_barSpace, 0.5f);
        config.highLightRoundRectRadius = a.getDimension(ChartStyleable.LineChartRecyclerView_highLightRoundRectRadius,
                DensityUtils.dpToPx(6f));
        config.barBorderWidth = a.getDimension(ChartStyleable.LineChartRecyclerView_barBorderWidth, 0.75f);
        config.contentPaddingBottom = a.getDimension(ChartStyleable.LineChartRecyclerView_contentPaddingBottom, DensityUtils.dpToPx(30f));
        config.contentPaddingTop = a.getDimension(ChartStyleable.LineChartRecyclerView_contentPaddingTop, DensityUtils.dpToPx(40f));
        config.displayNumbers = a.getInteger(ChartStyleable.LineChartRecyclerView_displayNumbers, 12);
        config.enableBarBorder = a.getBoolean(ChartStyleable.LineChartRecyclerView_enableBarBorder, true);
        config.enableCharValueDisplay = a.getBoolean(ChartStyleable.LineChartRecyclerView_enableCharValueDisplay, true);

        config.enableLeftYAxisLabel = a.getBoolean(ChartStyleable.LineChartRecyclerView_enableLeftYAxisLabel, true);
        config.enableRightYAxisLabel = a.getBoolean(ChartStyleable.LineChartRecyclerView_enableRightYAxisLabel, true);
        config.enableYAxisGridLine = a.getBoolean(ChartStyleable.LineChartRecyclerView_enableYAxisGridLine, true);
        config.enableYAxisZero = a.getBoolean(ChartStyleable.LineChartRecyclerView_enableYAxisZero, true);
        config.enableScrollToScale = a.getBoolean(ChartStyleable.LineChartRecyclerView_enableScrollToScale, true);
        config.enableValueMark = a.getBoolean(ChartStyleable.LineChartRecyclerView_enableValueMark, true);
        config.enableXAxisDisplayLabel = a.getBoolean(ChartStyleable.LineChartRecyclerView_enableXAxisDisplayLabel, false);
        config.enableXAxisLabel = a.getBoolean(ChartStyleable.LineChartRecyclerView_enableXAxisLabel, true);
        config.enableXAxisGridLine = a.getBoolean(ChartStyleable.LineChartRecyclerView_enableXAxisGridLine, true);
        config.enableXAxisFirstGridLine = a.getBoolean(ChartStyleable.LineChartRecyclerView_enableXAxisFirstGridLine, true);
        config.enableXAxisSecondGridLine = a.getBoolean(ChartStyleable.LineChartRecyclerView_enableXAxisSecondGridLine, true);
        config.enableXAxisThirdGridLine = a.getBoolean(ChartStyleable.LineChartRecyclerView_enableXAxisThirdGridLine, true);
        config.enableXAxisLineCircle = a.getBoolean(ChartStyleable.LineChartRecyclerView_enableXAxisLineCircle, true);
        config.enableXAxisBg = a.getBoolean(ChartStyleable.LineChartRecyclerView_enableXAxisBg, true);
        // enableXAxisLabelDefault reads the same attribute as enableXAxisLabel, but with a false
        // fallback. The two fields differ only when the attribute is absent.
        config.enableXAxisLabelDefault = a.getBoolean(ChartStyleable.LineChartRecyclerView_enableXAxisLabel, false);

        config.ratioVelocity = a.getFloat(ChartStyleable.LineChartRecyclerView_ratioVelocity, 0.5f);
        config.ratioSpeed = a.getFloat(ChartStyleable.LineChartRecyclerView_ratioSpeed, 1.0f);

        config.layoutManagerOrientation = a.getInteger(ChartStyleable.LineChartRecyclerView_layoutManagerOrientation, 0);
        config.layoutManagerReverseLayout = a.getBoolean(ChartStyleable.LineChartRecyclerView_layoutManagerReverseLayout, true);

        config.yAxisMaximum = a.getFloat(ChartStyleable.LineChartRecyclerView_yAxisMaximum, 30000f);
        config.yAxisMinimum = a.getFloat(ChartStyleable.LineChartRecyclerView_yAxisMinimum, 0f);
        config.yAxisHighStandardLine = a.getFloat(ChartStyleable.LineChartRecyclerView_yAxisHighStandardLine, -1f);
        config.yAxisMiddleStandardLine = a.getFloat(ChartStyleable.LineChartRecyclerView_yAxisMiddleStandardLine, -1f);
        config.yAxisLowStandardLine = a.getFloat(ChartStyleable.LineChartRecyclerView_yAxisLowStandardLine, -1f);
        config.yAxisLabelTxtColor = a.getColor(ChartStyleable.LineChartRecyclerView_yAxisLabelTxtColor,
                ColorUtils.getColorOrDefault(context, ChartColor.black_30_transparent));
        // This uses the spToPx overload without a Context. The xAxisTxtSize fallback uses the
        // overload that takes one.
        config.yAxisLabelTxtSize = a.getDimension(ChartStyleable.LineChartRecyclerView_yAxisLabelTxtSize,
                DensityUtils.spToPx(10f));
        config.yAxisLabelSize = a.getInteger(ChartStyleable.LineChartRecyclerView_yAxisLabelSize, 5);
        config.yAxisLineColor = a.getColor(ChartStyleable.LineChartRecyclerView_yAxisLineColor,
                ColorUtils.getColorOrDefault(context, ChartColor.black_15_transparent));
        config.yAxisLabelHorizontalPadding = a.getDimension(ChartStyleable.LineChartRecyclerView_yAxisLabelHorizontalPadding,
                DensityUtils.dpToPx(5f));
        config.yAxisLabelVerticalPadding = a.getDimension(ChartStyleable.LineChartRecyclerView_yAxisLabelVerticalPadding,
                DensityUtils.dpToPx(3f));
        config.yAxisReverse = a.getBoolean(ChartStyleable.LineChartRecyclerView_yAxisReverse, false);

        config.xAxisFirstDividerColor = a.getColor(ChartStyleable.LineChartRecyclerView_xAxisFirstDividerColor,
                ColorUtils.getColorOrDefault(context, ChartColor.black_15_transparent));
        config.xAxisSecondDividerColor = a.getColor(ChartStyleable.LineChartRecyclerView_xAxisSecondDividerColor,
                ColorUtils.getColorOrDefault(context, ChartColor.black_15_transparent));
        config.xAxisThirdDividerColor = a.getColor(ChartStyleable.LineChartRecyclerView_xAxisThirdDividerColor,
                ColorUtils.getColorOrDefault(context, ChartColor.black_15_transparent));
        config.xAxisTxtColor = a.getColor(ChartStyleable.LineChartRecyclerView_xAxisTxtColor,
                ColorUtils.getColorOrDefault(context, ChartColor.black_30_transparent));
        config.xAxisTxtSize = a.getDimension(ChartStyleable.LineChartRecyclerView_xAxisTxtSize,
                DensityUtils.spToPx(context, 10f));
        config.xAxisLabelTxtPadding = a.getDimension(ChartStyleable.LineChartRecyclerView_xAxisLabelTxtPadding,
                DensityUtils.dpToPx(2f));
        config.xAxisLabelPosition = a.getInteger(ChartStyleable.LineChartRecyclerView_xAxisLabelPosition, 0);
        config.xFirstLinePosition = a.getInteger(ChartStyleable.LineChartRecyclerView_xFirstLinePosition, 1);
        config.xAxisScaleDistance = a.getInteger(ChartStyleable.LineChartRecyclerView_xAxisScaleDistance, 6);
        config.xAxisBgRadius = a.getDimension(ChartStyleable.LineChartRecyclerView_xAxisBgRadius, DensityUtils.dpToPx(14f));
        config.xAxisLabelFont = a.getResourceId(ChartStyleable.LineChartRecyclerView_xAxisLabelFont, -1);

        config.lineShaderBeginColor = a.getColor(ChartStyleable.LineChartRecyclerView_lineShaderBeginColor,
                ColorUtils.getColorOrDefault(context, ChartColor.rate_shader_begin));
        config.lineShaderEndColor = a.getColor(ChartStyleable.LineChartRecyclerView_lineShaderEndColor,
                ColorUtils.getColorOrDefault(context, ChartColor.rate_shader_end));
        config.enableLineFill = a.getBoolean(ChartStyleable.LineChartRecyclerView_enableLineFill, true);

        // As an ARGB int, -1 is opaque white (0xFFFFFFFF). An absent lineColor therefore reads the
        // same as an explicit white. The same holds for lineMaxColor and lineMinColor.
        config.lineColor = a.getColor(ChartStyleable.LineChartRecyclerView_lineColor, -1);
        config.fillAlpha = a.getInteger(ChartStyleable.LineChartRecyclerView_fillAlpha, 160);
        // With no attribute set, lineHighLightType is 1 and lineSelectCircles is 2.
        config.lineHighLightType = a.getInt(ChartStyleable.LineChartRecyclerView_lineHighLightType, 1);

        // The point radii fall back to 3 dp when unselected and 5 dp when selected. The select
        // stroke falls back to 1 dp. All three are converted to pixels before being stored.
        config.linePointRadius = a.getDimension(ChartStyleable.LineChartRecyclerView_linePointRadius, DensityUtils.dpToPx(3f));
        config.linePointSelectRadius =  a.getDimension(ChartStyleable.LineChartRecyclerView_linePointSelectRadius, DensityUtils.dpToPx(5f));
        config.linePointSelectStrokeWidth =  a.getDimension(ChartStyleable.LineChartRecyclerView_linePointSelectStrokeWidth, DensityUtils.dpToPx(1f));
        config.lineSelectCircles = a.getInteger(ChartStyleable.LineChartRecyclerView_lineSelectCircles, 2);
        config.isDisplay = a.getBoolean(ChartStyleable.LineChartRecyclerView_isDisplay, false);
        config.lineMaxColor = a.getColor(ChartStyleable.LineChartRecyclerView_lineMaxColor, -1);
        config.lineMinColor = a.getColor(ChartStyleable.LineChartRecyclerView_lineMinColor, -1);

        a.recycle();
        return config;
    }

    /**
     * Builds a WeekConfig from the BezierChartRecyclerView attributes. Its fallbacks match the
     * line chart except for enableXAxisThirdGridLine, which is false here. It adds the bezier
     * curve and fill fields.
     */
    public static WeekConfig parseBezierChart(Context context, AttributeSet set) {
        WeekConfig config = new WeekConfig();
        TypedArray a = context.obtainStyledAttributes(set, ChartStyleable.BezierChartRecyclerView);
        config.barBorderColor = a.getColor(ChartStyleable.BezierChartRecyclerView_barBorderColor,
                ColorUtils.getColorOrDefault(context, ChartColor.black_10_transparent));
        config.chartColor = a.getColor(ChartStyleable.BezierChartRecyclerView_chartColor,
                ColorUtils.getColorOrDefault(context, ChartColor.bar_chart_pink));
        config.recyclerPaddingLeft = a.getDimension(ChartStyleable.BezierChartRecyclerView_recyclerPaddingLeft,
                DensityUtils.dpToPx(2f));
        config.recyclerPaddingRight = a.getDimension(ChartStyleable.BezierChartRecyclerView_recyclerPaddingRight,
                DensityUtils.dpToPx(3f));
        config.barSpace = a.getFloat(ChartStyleable.BezierChartRecyclerView_barSpace, 0.5f);
        config.highLightRoundRectRadius = a.getDimension(ChartStyleable.BezierChartRecyclerView_highLightRoundRectRadius,
                DensityUtils.dpToPx(6f));
        config.barBorderWidth = a.getDimension(ChartStyleable.BezierChartRecyclerView_barBorderWidth, 0.75f);
        config.contentPaddingBottom = a.getDimension(ChartStyleable.BezierChartRecyclerView_contentPaddingBottom, DensityUtils.dpToPx(30f));
        config.contentPaddingTop = a.getDimension(ChartStyleable.BezierChartRecyclerView_contentPaddingTop, DensityUtils.dpToPx(40f));
        config.displayNumbers = a.getInteger(ChartStyleable.BezierChartRecyclerView_displayNumbers, 12);
        config.enableBarBorder = a.getBoolean(ChartStyleable.BezierChartRecyclerView_enableBarBorder, true);
        config.enableCharValueDisplay = a.getBoolean(ChartStyleable.BezierChartRecyclerView_enableCharValueDisplay, true);

        config.enableLeftYAxisLabel = a.getBoolean(ChartStyleable.BezierChartRecyclerView_enableLeftYAxisLabel, true);
        config.enableRightYAxisLabel = a.getBoolean(ChartStyleable.BezierChartRecyclerView_enableRightYAxisLabel, true);
        config.enableYAxisGridLine = a.getBoolean(ChartStyleable.BezierChartRecyclerView_enableYAxisGridLine, true);
        config.enableYAxisZero = a.getBoolean(ChartStyleable.BezierChartRecyclerView_enableYAxisZero, true);
        config.enableScrollToScale = a.getBoolean(ChartStyleable.BezierChartRecyclerView_enableScrollToScale, true);
        config.enableValueMark = a.getBoolean(ChartStyleable.BezierChartRecyclerView_enableValueMark, true);
        config.enableXAxisDisplayLabel = a.getBoolean(ChartStyleable.BezierChartRecyclerView_enableXAxisDisplayLabel, false);
        config.enableXAxisLabel = a.getBoolean(ChartStyleable.BezierChartRecyclerView_enableXAxisLabel, true);
        config.enableXAxisGridLine = a.getBoolean(ChartStyleable.BezierChartRecyclerView_enableXAxisGridLine, true);
        config.enableXAxisFirstGridLine = a.getBoolean(ChartStyleable.BezierChartRecyclerView_enableXAxisFirstGridLine, true);
        config.enableXAxisSecondGridLine = a.getBoolean(ChartStyleable.BezierChartRecyclerView_enableXAxisSecondGridLine, true);
        // Unlike the bar and line parsers, the third x-axis grid line is off unless the attribute
        // turns it on.
        config.enableXAxisThirdGridLine = a.getBoolean(ChartStyleable.BezierChartRecyclerView_enableXAxisThirdGridLine, false);
        config.enableXAxisLineCircle = a.getBoolean(ChartStyleable.BezierChartRecyclerView_enableXAxisLineCircle, true);
        config.enableXAxisBg = a.getBoolean(ChartStyleable.BezierChartRecyclerView_enableXAxisBg, true);
        // This reads the enableXAxisLabel index with a false fallback. When the attribute is
        // absent, it disagrees with enableXAxisLabel, which falls back to true.
        config.enableXAxisLabelDefault = a.getBoolean(ChartStyleable.BezierChartRecyclerView_enableXAxisLabel, false);

        config.ratioVelocity = a.getFloat(ChartStyleable.BezierChartRecyclerView_ratioVelocity, 0.5f);
        config.ratioSpeed = a.getFloat(ChartStyleable.BezierChartRecyclerView_ratioSpeed, 1.0f);

        config.layoutManagerOrientation = a.getInteger(ChartStyleable.BezierChartRecyclerView_layoutManagerOrientation, 0);
        config.layoutManagerReverseLayout = a.getBoolean(ChartStyleable.BezierChartRecyclerView_layoutManagerReverseLayout, true);

        config.yAxisMaximum = a.getFloat(ChartStyleable.BezierChartRecyclerView_yAxisMaximum, 30000f);
        config.yAxisMinimum = a.getFloat(ChartStyleable.BezierChartRecyclerView_yAxisMinimum, 0f);
        config.yAxisHighStandardLine = a.getFloat(ChartStyleable.BezierChartRecyclerView_yAxisHighStandardLine, -1f);
        config.yAxisMiddleStandardLine = a.getFloat(ChartStyleable.BezierChartRecyclerView_yAxisMiddleStandardLine, -1f);
        config.yAxisLowStandardLine = a.getFloat(ChartStyleable.BezierChartRecyclerView_yAxisLowStandardLine, -1f);
        config.yAxisLabelTxtColor = a.getColor(ChartStyleable.BezierChartRecyclerView_yAxisLabelTxtColor,
                ColorUtils.getColorOrDefault(context, ChartColor.black_30_transparent));
        // The Context-free spToPx overload is used here, as in the line chart parser.
        config.yAxisLabelTxtSize = a.getDimension(ChartStyleable.BezierChartRecyclerView_yAxisLabelTxtSize,
                DensityUtils.spToPx(10f));
        config.yAxisLabelSize = a.getInteger(ChartStyleable.BezierChartRecyclerView_yAxisLabelSize, 5);
        config.yAxisLineColor = a.getColor(ChartStyleable.BezierChartRecyclerView_yAxisLineColor,
                ColorUtils.getColorOrDefault(context, ChartColor.black_15_transparent));
        config.yAxisLabelHorizontalPadding = a.getDimension(ChartStyleable.BezierChartRecyclerView_yAxisLabelHorizontalPadding,
                DensityUtils.dpToPx(5f));
        config.yAxisLabelVerticalPadding = a.getDimension(ChartStyleable.BezierChartRecyclerView_yAxisLabelVerticalPadding,
                DensityUtils.dpToPx(3f));
        config.yAxisReverse = a.getBoolean(ChartStyleable.BezierChartRecyclerView_yAxisReverse, false);

        config.xAxisFirstDividerColor = a.getColor(ChartStyleable.BezierChartRecyclerView_xAxisFirstDividerColor,
                ColorUtils.getColorOrDefault(context, ChartColor.black_15_transparent));
        config.xAxisSecondDividerColor = a.getColor(ChartStyleable.BezierChartRecyclerView_xAxisSecondDividerColor,
                ColorUtils.getColorOrDefault(context, ChartColor.black_15_transparent));
        config.xAxisThirdDividerColor = a.getColor(ChartStyleable.BezierChartRecyclerView_xAxisThirdDividerColor,
                ColorUtils.getColorOrDefault(context, ChartColor.black_15_transparent));
        config.xAxisTxtColor = a.getColor(ChartStyleable.BezierChartRecyclerView_xAxisTxtColor,
                ColorUtils.getColorOrDefault(context, ChartColor.black_30_transparent));
        config.xAxisTxtSize = a.getDimension(ChartStyleable.BezierChartRecyclerView_xAxisTxtSize,
                DensityUtils.spToPx(context, 10f));
        config.xAxisLabelTxtPadding = a.getDimension(ChartStyleable.BezierChartRecyclerView_xAxisLabelTxtPadding,
                DensityUtils.dpToPx(2f));
        config.xAxisLabelPosition = a.getInteger(ChartStyleable.BezierChartRecyclerView_xAxisLabelPosition, 0);
        config.xFirstLinePosition = a.getInteger(ChartStyleable.BezierChartRecyclerView_xFirstLinePosition, 1);
        config.xAxisScaleDistance = a.getInteger(ChartStyleable.BezierChartRecyclerView_xAxisScaleDistance, 6);
        config.xAxisBgRadius = a.getDimension(ChartStyleable.BezierChartRecyclerView_xAxisBgRadius, DensityUtils.dpToPx(14f));
        config.xAxisLabelFont = a.getResourceId(ChartStyleable.BezierChartRecyclerView_xAxisLabelFont, -1);

        // bezierIntensity is a plain float stored without conversion. The default is 0.25.
        config.bezierIntensity = a.getFloat(ChartStyleable.BezierChartRecyclerView_bezierIntensity, 0.25f);
        config.enableBezierLineFill = a.getBoolean(ChartStyleable.BezierChartRecyclerView_enableBezierLineFill, true);
        // The bezier fill keeps its own alpha, separate from fillAlpha. It falls back to 48, while
        // fillAlpha falls back to 160 two blocks below. Both are set independently.
        config.bezierFillAlpha = a.getInteger(ChartStyleable.BezierChartRecyclerView_bezierFillAlpha, 48);
        config.bezierFillColor = a.getColor(ChartStyleable.BezierChartRecyclerView_bezierFillColor,
                ColorUtils.getColorOrDefault(context, ChartColor.bar_chart_pink));
        config.bezierLinePaintColor = a.getColor(ChartStyleable.BezierChartRecyclerView_bezierLinePaintColor,
                ColorUtils.getColorOrDefault(context, ChartColor.bar_chart_pink));
        // The stroke width fallback is 3 dp, converted to pixels here, so the stored value already
        // depends on screen density.
        config.bezierLinePaintStrokeWidth = a.getDimension(ChartStyleable.BezierChartRecyclerView_bezierLinePaintStrokeWidth,
                DensityUtils.dpToPx(3f));

        config.lineShaderBeginColor = a.getColor(ChartStyleable.BezierChartRecyclerView_lineShaderBeginColor,
                ColorUtils.getColorOrDefault(context, ChartColor.rate_shader_begin));
        config.lineShaderEndColor = a.getColor(ChartStyleable.BezierChartRecyclerView_lineShaderEndColor,
                ColorUtils.getColorOrDefault(context, ChartColor.rate_shader_end));
        config.enableLineFill = a.getBoolean(ChartStyleable.BezierChartRecyclerView_enableLineFill, true);

        config.fillAlpha = a.getInteger(ChartStyleable.BezierChartRecyclerView_fillAlpha, 160);
        config.isDisplay = a.getBoolean(ChartStyleable.BezierChartRecyclerView_isDisplay, false);

        a.recycle();
        return config;
    }

    /**
     * Builds a SleepChartConfig from the SleepChartRecyclerView attributes. It fills only the
     * fields listed here. Anything else on SleepChartConfig keeps the value its constructor gives
     * it.
     */
    public static SleepChartConfig parseSleepChart(Context context, AttributeSet set) {
        SleepChartConfig config = new SleepChartConfig();
        TypedArray a = context.obtainStyledAttributes(set, ChartStyleable.SleepChartRecyclerView);
        // the ratio speed is read from the layoutManagerOrientation attribute
        config.ratioSpeed = a.getFloat(ChartStyleable.SleepChartRecyclerView_layoutManagerOrientation, 1f);
        // This attribute index is also read as a float just above. Both reads see the same
        // attribute value.
        config.layoutManagerOrientation = a.getInteger(ChartStyleable.SleepChartRecyclerView_layoutManagerOrientation, 0);
        config.layoutManagerReverseLayout = a.getBoolean(ChartStyleable.SleepChartRecyclerView_layoutManagerReverseLayout, true);

        // Each stage color falls back to its own ChartColor resource. weakColor falls back to
        // wake_color.
        config.deepSleepColor = a.getColor(ChartStyleable.SleepChartRecyclerView_deepSleepColor,
                ColorUtils.getColorOrDefault(context, ChartColor.deep_sleep_color));
        config.slumberColor = a.getColor(ChartStyleable.SleepChartRecyclerView_slumberColor,
                ColorUtils.getColorOrDefault(context, ChartColor.slumber_color));
        config.eyeMoveColor = a.getColor(ChartStyleable.SleepChartRecyclerView_eyeMoveColor,
                ColorUtils.getColorOrDefault(context, ChartColor.eye_move_color));
        config.weakColor = a.getColor(ChartStyleable.SleepChartRecyclerView_weakColor,
                ColorUtils.getColorOrDefault(context, ChartColor.wake_color));

        // The sleep chart reserves far more space below than above. The fallbacks are 80 dp at the
        // bottom and 5 dp at the top, the reverse of the other charts' 30 dp bottom and 40 dp top.
        config.contentPaddingBottom = a.getDimension(ChartStyleable.SleepChartRecyclerView_contentPaddingBottom,
                DensityUtils.dpToPx(80f));
        config.contentPaddingTop = a.getDimension(ChartStyleable.SleepChartRecyclerView_contentPaddingTop,
                DensityUtils.dpToPx(5f));
        config.txtColor = a.getColor(ChartStyleable.SleepChartRecyclerView_txtColor,
                ColorUtils.getColorOrDefault(context, ChartColor.black_30_transparent));
        // txtSize falls back through dpToPx, so its default does not follow the user's font scale.
        config.txtSize = a.getDimension(ChartStyleable.SleepChartRecyclerView_txtSize, DensityUtils.dpToPx(10f));
        config.sleepItemHeight = a.getDimension(ChartStyleable.SleepChartRecyclerView_sleepItemHeight,
                DensityUtils.dpToPx(33f));
        config.highLightRoundRectRadius = a.getDimension(ChartStyleable.SleepChartRecyclerView_highLightRoundRectRadius,
                DensityUtils.dpToPx(6f));

        // As in the other parsers, an absent or non-reference font attribute leaves xAxisLabelFont
        // at -1.
        config.xAxisLabelFont = a.getResourceId(ChartStyleable.SleepChartRecyclerView_xAxisLabelFont, -1);

        config.enableValueMark = a.getBoolean(ChartStyleable.SleepChartRecyclerView_enableValueMark, true);

        // No read may be added below this line, since the array must not be used after recycle().
        a.recycle();
        return config;
    }

}
