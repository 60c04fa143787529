/*
 * Turns the XML attributes of four kinds of chart view into plain settings objects. Each static
 * method resolves one styleable set against the given Context and attribute set. It copies every
 * attribute it reads into a newly created config or style object, and uses a fixed fallback
 * whenever an attribute is absent. It then recycles the TypedArray and returns the object. The
 * methods share no state, can be called in any order and build a new object on every call. The
 * bar, line and bezier readers repeat one large attribute group (colors, paddings, axis flags, the
 * Y range, X axis styling) before adding their own fields, while the sleep reader uses a small
 * separate set.
 */
package app.calendar.config;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.xiaomi.common.util.ColorUtils;
import com.xiaomi.common.util.DensityUtils;

import com.xiaomi.wearable2.R;

/**
 * Has no fields and only static methods, so there is no instance state to set up. Every result
 * depends only on the Context, the attribute set passed in and the resources they resolve.
 */
public class ChartConfigParser {

    /**
     * Reads the BarChartRecyclerView set into a new ChartConfig. Each field takes the XML value
     * when the attribute is present and otherwise the fallback written beside it. Colors come
     * through getColor, sizes through getDimension, counts and codes through getInteger, ratios
     * through getFloat and switches through getBoolean. Any new attribute read has to be placed
     * above the recycle call near the end, because the array cannot be read after that.
     */
    public static ChartConfig parseBarChart(Context context, AttributeSet set) {
        ChartConfig config = new ChartConfig();
        // This method alone owns the returned array. It is neither stored nor returned, and the
        // recycle call at the end hands it back, so every read has to happen between these two
        // points.
        TypedArray a = context.obtainStyledAttributes(set, R.styleable.BarChartRecyclerView);
        // Java evaluates the fallback argument before the call, so ColorUtils.getColorOrDefault
        // runs and looks up its resource even when the XML supplies the color. The same holds for
        // every DensityUtils fallback further down.
        config.barBorderColor = a.getColor(R.styleable.BarChartRecyclerView_barBorderColor,
                ColorUtils.getColorOrDefault(context, R.color.black_10_transparent));
        // chartColor falls back to the same bar_chart_pink resource in all three chart readers, so
        // a bar, line or bezier view that leaves it unset starts from one shared color.
        config.chartColor = a.getColor(R.styleable.BarChartRecyclerView_chartColor,
                ColorUtils.getColorOrDefault(context, R.color.bar_chart_pink));
        config.chartEdgeColor = a.getColor(R.styleable.BarChartRecyclerView_chartEdgeColor,
                ColorUtils.getColorOrDefault(context, R.color.black_10_transparent));
        // getDimension converts the XML value to pixels according to its unit before returning it.
        // The stored field is therefore a pixel size, whichever branch produced it.
        config.recyclerPaddingLeft = a.getDimension(R.styleable.BarChartRecyclerView_recyclerPaddingLeft,
                DensityUtils.dpToPx(2f));
        config.recyclerPaddingRight = a.getDimension(R.styleable.BarChartRecyclerView_recyclerPaddingRight,
                DensityUtils.dpToPx(3f));
        // barSpace is read with getFloat and no unit conversion, so the 0.5 fallback stays exactly
        // 0.5 whatever the screen density.
        config.barSpace = a.getFloat(R.styleable.BarChartRecyclerView_barSpace, 0.5f);
        config.highLightRoundRectRadius = a.getDimension(R.styleable.BarChartRecyclerView_highLightRoundRectRadius,
                DensityUtils.dpToPx(6f));
        // The value text color and the mask color read two lines below are separate attributes
        // with different fallbacks, black_50_transparent and common_white. Setting one in XML
        // leaves the other at its default.
        config.barChartValueTxtColor = a.getColor(R.styleable.BarChartRecyclerView_barChartValueTxtColor,
                ColorUtils.getColorOrDefault(context, R.color.black_50_transparent));
        config.barChartValueTxtSize = a.getDimension(R.styleable.BarChartRecyclerView_barChartValueTxtSize,
                DensityUtils.spToPx(context, 12f));
        config.barChartValueTxtMaskColor = a.getColor(R.styleable.BarChartRecyclerView_barChartValueTxtMaskColor,
                ColorUtils.getColorOrDefault(context, R.color.common_white));
        // The mask text falls back to 13 sp, one size above the 12 sp value text. Both go through
        // spToPx with the context, unlike the dp paddings around them.
        config.barChartValueTxtMaskSize = a.getDimension(R.styleable.BarChartRecyclerView_barChartValueTxtMaskSize,
                DensityUtils.spToPx(context, 13f));
        config.barChartValuePaddingBottom = a.getDimension(R.styleable.BarChartRecyclerView_barChartValuePaddingBottom,
                DensityUtils.dpToPx(3f));
        config.barChartValuePaddingLeft = a.getDimension(R.styleable.BarChartRecyclerView_barChartValuePaddingLeft,
                DensityUtils.dpToPx(2f));
        // The 0.75f fallback is not passed through dpToPx, so it is stored as 0.75 pixels. A value
        // set in XML, by contrast, arrives already converted from its unit by getDimension.
        config.barBorderWidth = a.getDimension(R.styleable.BarChartRecyclerView_barBorderWidth, 0.75f);
        // With nothing set, the content area is inset 40 dp at the top and 30 dp at the bottom.
        // The line and bezier readers use the same two fallbacks, while the sleep reader uses its
        // own.
        config.contentPaddingBottom = a.getDimension(R.styleable.BarChartRecyclerView_contentPaddingBottom, DensityUtils.dpToPx(30f));
        config.contentPaddingTop = a.getDimension(R.styleable.BarChartRecyclerView_contentPaddingTop, DensityUtils.dpToPx(40f));
        // getInteger throws UnsupportedOperationException when the attribute is present but does
        // not hold an integer. Only a missing attribute yields the fallback of 12.
        config.displayNumbers = a.getInteger(R.styleable.BarChartRecyclerView_displayNumbers, 12);
        // This is a ratio, not a size, so the 0.125 fallback is stored unchanged and nothing
        // converts it to pixels.
        config.barChartRoundRectRadiusRatio = a.getFloat(R.styleable.BarChartRecyclerView_barChartRoundRectRadiusRatio, 0.125f);
        config.enableBarBorder = a.getBoolean(R.styleable.BarChartRecyclerView_enableBarBorder, true);
        config.enableCharValueDisplay = a.getBoolean(R.styleable.BarChartRecyclerView_enableCharValueDisplay, true);

        // From here down to enableXAxisBg every flag falls back to true except
        // enableXAxisDisplayLabel, so a view must set an attribute to false in XML to turn one of
        // them off.
        config.enableLeftYAxisLabel = a.getBoolean(R.styleable.BarChartRecyclerView_enableLeftYAxisLabel, true);
        config.enableRightYAxisLabel = a.getBoolean(R.styleable.BarChartRecyclerView_enableRightYAxisLabel, true);
        config.enableYAxisGridLine = a.getBoolean(R.styleable.BarChartRecyclerView_enableYAxisGridLine, true);
        config.enableYAxisZero = a.getBoolean(R.styleable.BarChartRecyclerView_enableYAxisZero, true);
        config.enableScrollToScale = a.getBoolean(R.styleable.BarChartRecyclerView_enableScrollToScale, true);
        config.enableValueMark = a.getBoolean(R.styleable.BarChartRecyclerView_enableValueMark, true);
        config.enableXAxisDisplayLabel = a.getBoolean(R.styleable.BarChartRecyclerView_enableXAxisDisplayLabel, false);
        config.enableXAxisLabel = a.getBoolean(R.styleable.BarChartRecyclerView_enableXAxisLabel, true);
        config.enableXAxisGridLine = a.getBoolean(R.styleable.BarChartRecyclerView_enableXAxisGridLine, true);
        config.enableXAxisFirstGridLine = a.getBoolean(R.styleable.BarChartRecyclerView_enableXAxisFirstGridLine, true);
        config.enableXAxisSecondGridLine = a.getBoolean(R.styleable.BarChartRecyclerView_enableXAxisSecondGridLine, true);
        config.enableXAxisThirdGridLine = a.getBoolean(R.styleable.BarChartRecyclerView_enableXAxisThirdGridLine, true);
        config.enableXAxisLineCircle = a.getBoolean(R.styleable.BarChartRecyclerView_enableXAxisLineCircle, true);
        config.enableXAxisBg = a.getBoolean(R.styleable.BarChartRecyclerView_enableXAxisBg, true);
        config.enableBarXAxisLabel = a.getBoolean(R.styleable.BarChartRecyclerView_enableXAxisLabel, false);

        // Read as a bare integer code that falls back to 0. Of the four readers, only the bar
        // reader reads this attribute.
        config.yAxisZeroLineType = a.getInteger(R.styleable.BarChartRecyclerView_yAxisZeroLineType, 0);

        // Both scroll ratios are unitless floats, read with getFloat and stored as given. The
        // fallbacks are 0.5 for velocity and 1.0 for speed, and the line and bezier readers repeat
        // them.
        config.ratioVelocity = a.getFloat(R.styleable.BarChartRecyclerView_ratioVelocity, 0.5f);
        config.ratioSpeed = a.getFloat(R.styleable.BarChartRecyclerView_ratioSpeed, 1.0f);

        // Orientation is an integer that falls back to 0, and reverse layout is a boolean that
        // falls back to true. All four readers use these same two fallbacks.
        config.layoutManagerOrientation = a.getInteger(R.styleable.BarChartRecyclerView_layoutManagerOrientation, 0);
        config.layoutManagerReverseLayout = a.getBoolean(R.styleable.BarChartRecyclerView_layoutManagerReverseLayout, true);

        // The default Y range runs from 0 to 30000. Each of the three standard lines below falls
        // back to -1f, which is under that range's minimum of 0, so with all defaults none of them
        // lies inside the range.
        config.yAxisMaximum = a.getFloat(R.styleable.BarChartRecyclerView_yAxisMaximum, 30000f);
        config.yAxisMinimum = a.getFloat(R.styleable.BarChartRecyclerView_yAxisMinimum, 0f);
        config.yAxisHighStandardLine = a.getFloat(R.styleable.BarChartRecyclerView_yAxisHighStandardLine, -1f);
        config.yAxisMiddleStandardLine = a.getFloat(R.styleable.BarChartRecyclerView_yAxisMiddleStandardLine, -1f);
        config.yAxisLowStandardLine = a.getFloat(R.styleable.BarChartRecyclerView_yAxisLowStandardLine, -1f);
        config.yAxisLabelTxtColor = a.getColor(R.styleable.BarChartRecyclerView_yAxisLabelTxtColor,
                ColorUtils.getColorOrDefault(context, R.color.black_30_transparent));
        config.yAxisLabelTxtSize = a.getDimension(R.styleable.BarChartRecyclerView_yAxisLabelTxtSize, DensityUtils.dpToPx(10f));
        // This is a count rather than a size, so it uses getInteger with a fallback of 5 instead
        // of getDimension.
        config.yAxisLabelSize = a.getInteger(R.styleable.BarChartRecyclerView_yAxisLabelSize, 5);
        config.yAxisLineColor = a.getColor(R.styleable.BarChartRecyclerView_yAxisLineColor,
                ColorUtils.getColorOrDefault(context, R.color.black_10_transparent));
        config.yAxisLabelHorizontalPadding = a.getDimension(R.styleable.BarChartRecyclerView_yAxisLabelHorizontalPadding,
                DensityUtils.dpToPx(5f));
        config.yAxisLabelVerticalPadding = a.getDimension(R.styleable.BarChartRecyclerView_yAxisLabelVerticalPadding,
                DensityUtils.dpToPx(3f));
        // Falls back to false, so the Y axis keeps its normal direction unless the XML asks
        // otherwise.
        config.yAxisReverse = a.getBoolean(R.styleable.BarChartRecyclerView_yAxisReverse, false);

        // All three X divider colors fall back to the same black_15_transparent resource, but each
        // is a separate attribute and can be overridden on its own.
        config.xAxisFirstDividerColor = a.getColor(R.styleable.BarChartRecyclerView_xAxisFirstDividerColor,
                ColorUtils.getColorOrDefault(context, R.color.black_15_transparent));
        config.xAxisSecondDividerColor = a.getColor(R.styleable.BarChartRecyclerView_xAxisSecondDividerColor,
                ColorUtils.getColorOrDefault(context, R.color.black_15_transparent));
        config.xAxisThirdDividerColor = a.getColor(R.styleable.BarChartRecyclerView_xAxisThirdDividerColor,
                ColorUtils.getColorOrDefault(context, R.color.black_15_transparent));
        config.xAxisTxtColor = a.getColor(R.styleable.BarChartRecyclerView_xAxisTxtColor,
                ColorUtils.getColorOrDefault(context, R.color.black_30_transparent));
        config.xAxisTxtSize = a.getDimension(R.styleable.BarChartRecyclerView_xAxisTxtSize,
                DensityUtils.spToPx(context, 10f));
        config.xAxisLabelTxtPadding = a.getDimension(R.styleable.BarChartRecyclerView_xAxisLabelTxtPadding,
                DensityUtils.dpToPx(2f));
        // Three plain integer settings with fallbacks of 0, 1 and 6. They are stored exactly as
        // read with no range check, so a negative value written in XML passes straight into the
        // config.
        config.xAxisLabelPosition = a.getInteger(R.styleable.BarChartRecyclerView_xAxisLabelPosition, 0);
        config.xFirstLinePosition = a.getInteger(R.styleable.BarChartRecyclerView_xFirstLinePosition, 1);
        config.xAxisScaleDistance = a.getInteger(R.styleable.BarChartRecyclerView_xAxisScaleDistance, 6);
        config.xAxisBgRadius = a.getDimension(R.styleable.BarChartRecyclerView_xAxisBgRadius, DensityUtils.dpToPx(14f));
        // getResourceId returns the -1 fallback when the attribute is absent, so -1 in this field
        // means no font reference came from XML.
        config.xAxisLabelFont = a.getResourceId(R.styleable.BarChartRecyclerView_xAxisLabelFont, -1);

        // The begin and end shader colors are separate attributes with their own resource
        // fallbacks, so setting only one keeps the other at its default.
        config.lineShaderBeginColor = a.getColor(R.styleable.BarChartRecyclerView_lineShaderBeginColor,
                ColorUtils.getColorOrDefault(context, R.color.rate_shader_begin));
        config.lineShaderEndColor = a.getColor(R.styleable.BarChartRecyclerView_lineShaderEndColor,
                ColorUtils.getColorOrDefault(context, R.color.rate_shader_end));
        config.enableLineFill = a.getBoolean(R.styleable.BarChartRecyclerView_enableLineFill, true);
        // Read as an integer with a fallback of 160. The line and bezier readers use the same
        // fallback for their own fillAlpha.
        config.fillAlpha = a.getInteger(R.styleable.BarChartRecyclerView_fillAlpha, 160);
        config.isDisplay = a.getBoolean(R.styleable.BarChartRecyclerView_isDisplay, false);
        // Only the bar reader reads these two rate chart colors. The other readers leave the
        // matching fields, if their types have them, untouched.
        config.rateChartDarkColor = a.getColor(R.styleable.BarChartRecyclerView_rateChartDarkColor,
                ColorUtils.getColorOrDefault(context, R.color.rate_title_select_txt));
        config.rateChartLightColor = a.getColor(R.styleable.BarChartRecyclerView_rateChartLightColor,
                ColorUtils.getColorOrDefault(context, R.color.rate_chart_color_light));

        // Returns the array to the framework for reuse. Any read of it after this line is invalid,
        // which is why every attribute read sits above it.
        a.recycle();
        // No field of the config is changed after this point, so the caller receives it complete.
        return config;
    }

    /**
     * Builds a ChartStyle from the LineChartRecyclerView set. It repeats the shared group of the
     * bar reader without the value text, edge color, radius ratio and zero line type attributes,
     * and adds line color, highlight and point fields. One shared fallback differs: yAxisLineColor
     * falls back to black_15_transparent here instead of black_10_transparent.
     */
    public static ChartStyle parseLineChart(Context context, AttributeSet set) {
        ChartStyle config = new ChartStyle();
        // Every index read from this array must come from the LineChartRecyclerView set to match
        // what the array holds.
        TypedArray a = context.obtainStyledAttributes(set, R.styleable.LineChartRecyclerView);
        config.barBorderColor = a.getColor(R.styleable.LineChartRecyclerView_barBorderColor,
                ColorUtils.getColorOrDefault(context, R.color.black_10_transparent));
        config.recyclerPaddingLeft = a.getDimension(R.styleable.LineChartRecyclerView_recyclerPaddingLeft,
                DensityUtils.dpToPx(2f));
        config.recyclerPaddingRight = a.getDimension(R.styleable.LineChartRecyclerView_recyclerPaddingRight,
                DensityUtils.dpToPx(3f));
        config.chartColor = a.getColor(R.styleable.LineChartRecyclerView_chartColor,
                ColorUtils.getColorOrDefault(context, R.color.bar_chart_pink));
        config.barSpace = a.getFloat(R.styleable.LineChartRecyclerView_barSpace, 0.5f);
        config.highLightRoundRectRadius = a.getDimension(R.styleable.LineChartRecyclerView_highLightRoundRectRadius,
                DensityUtils.dpToPx(6f));
        // Like the bar reader, this falls back to 0.75 raw pixels because the fallback is not
        // passed through dpToPx.
        config.barBorderWidth = a.getDimension(R.styleable.LineChartRecyclerView_barBorderWidth, 0.75f);
        config.contentPaddingBottom = a.getDimension(R.styleable.LineChartRecyclerView_contentPaddingBottom, DensityUtils.dpToPx(30f));
        config.contentPaddingTop = a.getDimension(R.styleable.LineChartRecyclerView_contentPaddingTop, DensityUtils.dpToPx(40f));
        config.displayNumbers = a.getInteger(R.styleable.LineChartRecyclerView_displayNumbers, 12);
        config.enableBarBorder = a.getBoolean(R.styleable.LineChartRecyclerView_enableBarBorder, true);
        config.enableCharValueDisplay = a.getBoolean(R.styleable.LineChartRecyclerView_enableCharValueDisplay, true);

        config.enableLeftYAxisLabel = a.getBoolean(R.styleable.LineChartRecyclerView_enableLeftYAxisLabel, true);
        config.enableRightYAxisLabel = a.getBoolean(R.styleable.LineChartRecyclerView_enableRightYAxisLabel, true);
        config.enableYAxisGridLine = a.getBoolean(R.styleable.LineChartRecyclerView_enableYAxisGridLine, true);
        config.enableYAxisZero = a.getBoolean(R.styleable.LineChartRecyclerView_enableYAxisZero, true);
        config.enableScrollToScale = a.getBoolean(R.styleable.LineChartRecyclerView_enableScrollToScale, true);
        config.enableValueMark = a.getBoolean(R.styleable.LineChartRecyclerView_enableValueMark, true);
        config.enableXAxisDisplayLabel = a.getBoolean(R.styleable.LineChartRecyclerView_enableXAxisDisplayLabel, false);
        config.enableXAxisLabel = a.getBoolean(R.styleable.LineChartRecyclerView_enableXAxisLabel, true);
        config.enableXAxisGridLine = a.getBoolean(R.styleable.LineChartRecyclerView_enableXAxisGridLine, true);
        config.enableXAxisFirstGridLine = a.getBoolean(R.styleable.LineChartRecyclerView_enableXAxisFirstGridLine, true);
        config.enableXAxisSecondGridLine = a.getBoolean(R.styleable.LineChartRecyclerView_enableXAxisSecondGridLine, true);
        config.enableXAxisThirdGridLine = a.getBoolean(R.styleable.LineChartRecyclerView_enableXAxisThirdGridLine, true);
        config.enableXAxisLineCircle = a.getBoolean(R.styleable.LineChartRecyclerView_enableXAxisLineCircle, true);
        config.enableXAxisBg = a.getBoolean(R.styleable.LineChartRecyclerView_enableXAxisBg, true);
        config.enableXAxisLabelDefault = a.getBoolean(R.styleable.LineChartRecyclerView_enableXAxisLabel, false);

        config.ratioVelocity = a.getFloat(R.styleable.LineChartRecyclerView_ratioVelocity, 0.5f);
        config.ratioSpeed = a.getFloat(R.styleable.LineChartRecyclerView_ratioSpeed, 1.0f);

        config.layoutManagerOrientation = a.getInteger(R.styleable.LineChartRecyclerView_layoutManagerOrientation, 0);
        config.layoutManagerReverseLayout = a.getBoolean(R.styleable.LineChartRecyclerView_layoutManagerReverseLayout, true);

        config.yAxisMaximum = a.getFloat(R.styleable.LineChartRecyclerView_yAxisMaximum, 30000f);
        config.yAxisMinimum = a.getFloat(R.styleable.LineChartRecyclerView_yAxisMinimum, 0f);
        config.yAxisHighStandardLine = a.getFloat(R.styleable.LineChartRecyclerView_yAxisHighStandardLine, -1f);
        config.yAxisMiddleStandardLine = a.getFloat(R.styleable.LineChartRecyclerView_yAxisMiddleStandardLine, -1f);
        config.yAxisLowStandardLine = a.getFloat(R.styleable.LineChartRecyclerView_yAxisLowStandardLine, -1f);
        config.yAxisLabelTxtColor = a.getColor(R.styleable.LineChartRecyclerView_yAxisLabelTxtColor,
                ColorUtils.getColorOrDefault(context, R.color.black_30_transparent));
        config.yAxisLabelTxtSize = a.getDimension(R.styleable.LineChartRecyclerView_yAxisLabelTxtSize,
                DensityUtils.spToPx(10f));
        config.yAxisLabelSize = a.getInteger(R.styleable.LineChartRecyclerView_yAxisLabelSize, 5);
        // Falls back to black_15_transparent, one shade darker than the black_10_transparent the
        // bar reader uses for this same field.
        config.yAxisLineColor = a.getColor(R.styleable.LineChartRecyclerView_yAxisLineColor,
                ColorUtils.getColorOrDefault(context, R.color.black_15_transparent));
        config.yAxisLabelHorizontalPadding = a.getDimension(R.styleable.LineChartRecyclerView_yAxisLabelHorizontalPadding,
                DensityUtils.dpToPx(5f));
        config.yAxisLabelVerticalPadding = a.getDimension(R.styleable.LineChartRecyclerView_yAxisLabelVerticalPadding,
                DensityUtils.dpToPx(3f));
        config.yAxisReverse = a.getBoolean(R.styleable.LineChartRecyclerView_yAxisReverse, false);

        config.xAxisFirstDividerColor = a.getColor(R.styleable.LineChartRecyclerView_xAxisFirstDividerColor,
                ColorUtils.getColorOrDefault(context, R.color.black_15_transparent));
        config.xAxisSecondDividerColor = a.getColor(R.styleable.LineChartRecyclerView_xAxisSecondDividerColor,
                ColorUtils.getColorOrDefault(context, R.color.black_15_transparent));
        config.xAxisThirdDividerColor = a.getColor(R.styleable.LineChartRecyclerView_xAxisThirdDividerColor,
                ColorUtils.getColorOrDefault(context, R.color.black_15_transparent));
        config.xAxisTxtColor = a.getColor(R.styleable.LineChartRecyclerView_xAxisTxtColor,
                ColorUtils.getColorOrDefault(context, R.color.black_30_transparent));
        config.xAxisTxtSize = a.getDimension(R.styleable.LineChartRecyclerView_xAxisTxtSize,
                DensityUtils.spToPx(context, 10f));
        config.xAxisLabelTxtPadding = a.getDimension(R.styleable.LineChartRecyclerView_xAxisLabelTxtPadding,
                DensityUtils.dpToPx(2f));
        config.xAxisLabelPosition = a.getInteger(R.styleable.LineChartRecyclerView_xAxisLabelPosition, 0);
        config.xFirstLinePosition = a.getInteger(R.styleable.LineChartRecyclerView_xFirstLinePosition, 1);
        config.xAxisScaleDistance = a.getInteger(R.styleable.LineChartRecyclerView_xAxisScaleDistance, 6);
        config.xAxisBgRadius = a.getDimension(R.styleable.LineChartRecyclerView_xAxisBgRadius, DensityUtils.dpToPx(14f));
        // As in the bar reader, -1 comes back when no font resource is given in XML.
        config.xAxisLabelFont = a.getResourceId(R.styleable.LineChartRecyclerView_xAxisLabelFont, -1);

        config.lineShaderBeginColor = a.getColor(R.styleable.LineChartRecyclerView_lineShaderBeginColor,
                ColorUtils.getColorOrDefault(context, R.color.rate_shader_begin));
        config.lineShaderEndColor = a.getColor(R.styleable.LineChartRecyclerView_lineShaderEndColor,
                ColorUtils.getColorOrDefault(context, R.color.rate_shader_end));
        // Defaults to true, so the line fill stays on unless the XML turns it off.
        config.enableLineFill = a.getBoolean(R.styleable.LineChartRecyclerView_enableLineFill, true);

        // The int -1 has all bits set, 0xFFFFFFFF, which is the same int an opaque white color
        // attribute resolves to.
        config.lineColor = a.getColor(R.styleable.LineChartRecyclerView_lineColor, -1);
        config.fillAlpha = a.getInteger(R.styleable.LineChartRecyclerView_fillAlpha, 160);
        // This read uses getInt, not getInteger. For a value that is not an integer, getInt tries
        // to convert it, where getInteger would throw. The fallback is 1.
        config.lineHighLightType = a.getInt(R.styleable.LineChartRecyclerView_lineHighLightType, 1);

        // These three pixel sizes fall back to 3, 5 and 1 dp for the point radius, the selected
        // point radius and the selected stroke width. With defaults, the selected point is 2 dp
        // wider in radius than a plain one.
        config.linePointRadius = a.getDimension(R.styleable.LineChartRecyclerView_linePointRadius, DensityUtils.dpToPx(3f));
        config.linePointSelectRadius =  a.getDimension(R.styleable.LineChartRecyclerView_linePointSelectRadius, DensityUtils.dpToPx(5f));
        config.linePointSelectStrokeWidth =  a.getDimension(R.styleable.LineChartRecyclerView_linePointSelectStrokeWidth, DensityUtils.dpToPx(1f));
        // This is a count read with getInteger and a fallback of 2, stored without any range
        // check.
        config.lineSelectCircles = a.getInteger(R.styleable.LineChartRecyclerView_lineSelectCircles, 2);
        // Defaults to false in all three chart readers that read it.
        config.isDisplay = a.getBoolean(R.styleable.LineChartRecyclerView_isDisplay, false);
        // The max and min line colors share lineColor's -1 fallback, so all three hold the same
        // int whenever none is set in XML.
        config.lineMaxColor = a.getColor(R.styleable.LineChartRecyclerView_lineMaxColor, -1);
        config.lineMinColor = a.getColor(R.styleable.LineChartRecyclerView_lineMinColor, -1);

        // Releases the LineChartRecyclerView array. Nothing may read it once this call has run.
        a.recycle();
        return config;
    }

    /**
     * Builds a WeekConfig from the BezierChartRecyclerView set. It reads the same shared group as
     * the line reader, then the curve fields, then the shader and fill fields. Its fallbacks match
     * the line reader except for enableXAxisThirdGridLine, which is false here.
     */
    public static WeekConfig parseBezierChart(Context context, AttributeSet set) {
        WeekConfig config = new WeekConfig();
        TypedArray a = context.obtainStyledAttributes(set, R.styleable.BezierChartRecyclerView);
        config.barBorderColor = a.getColor(R.styleable.BezierChartRecyclerView_barBorderColor,
                ColorUtils.getColorOrDefault(context, R.color.black_10_transparent));
        config.chartColor = a.getColor(R.styleable.BezierChartRecyclerView_chartColor,
                ColorUtils.getColorOrDefault(context, R.color.bar_chart_pink));
        config.recyclerPaddingLeft = a.getDimension(R.styleable.BezierChartRecyclerView_recyclerPaddingLeft,
                DensityUtils.dpToPx(2f));
        config.recyclerPaddingRight = a.getDimension(R.styleable.BezierChartRecyclerView_recyclerPaddingRight,
                DensityUtils.dpToPx(3f));
        config.barSpace = a.getFloat(R.styleable.BezierChartRecyclerView_barSpace, 0.5f);
        config.highLightRoundRectRadius = a.getDimension(R.styleable.BezierChartRecyclerView_highLightRoundRectRadius,
                DensityUtils.dpToPx(6f));
        config.barBorderWidth = a.getDimension(R.styleable.BezierChartRecyclerView_barBorderWidth, 0.75f);
        config.contentPaddingBottom = a.getDimension(R.styleable.BezierChartRecyclerView_contentPaddingBottom, DensityUtils.dpToPx(30f));
        config.contentPaddingTop = a.getDimension(R.styleable.BezierChartRecyclerView_contentPaddingTop, DensityUtils.dpToPx(40f));
        config.displayNumbers = a.getInteger(R.styleable.BezierChartRecyclerView_displayNumbers, 12);
        config.enableBarBorder = a.getBoolean(R.styleable.BezierChartRecyclerView_enableBarBorder, true);
        config.enableCharValueDisplay = a.getBoolean(R.styleable.BezierChartRecyclerView_enableCharValueDisplay, true);

        config.enableLeftYAxisLabel = a.getBoolean(R.styleable.BezierChartRecyclerView_enableLeftYAxisLabel, true);
        config.enableRightYAxisLabel = a.getBoolean(R.styleable.BezierChartRecyclerView_enableRightYAxisLabel, true);
        config.enableYAxisGridLine = a.getBoolean(R.styleable.BezierChartRecyclerView_enableYAxisGridLine, true);
        config.enableYAxisZero = a.getBoolean(R.styleable.BezierChartRecyclerView_enableYAxisZero, true);
        config.enableScrollToScale = a.getBoolean(R.styleable.BezierChartRecyclerView_enableScrollToScale, true);
        config.enableValueMark = a.getBoolean(R.styleable.BezierChartRecyclerView_enableValueMark, true);
        config.enableXAxisDisplayLabel = a.getBoolean(R.styleable.BezierChartRecyclerView_enableXAxisDisplayLabel, false);
        config.enableXAxisLabel = a.getBoolean(R.styleable.BezierChartRecyclerView_enableXAxisLabel, true);
        config.enableXAxisGridLine = a.getBoolean(R.styleable.BezierChartRecyclerView_enableXAxisGridLine, true);
        config.enableXAxisFirstGridLine = a.getBoolean(R.styleable.BezierChartRecyclerView_enableXAxisFirstGridLine, true);
        config.enableXAxisSecondGridLine = a.getBoolean(R.styleable.BezierChartRecyclerView_enableXAxisSecondGridLine, true);
        // This is the one axis flag whose fallback differs from the other chart readers: false
        // instead of true. An unstyled bezier view therefore keeps the third X grid line off.
        config.enableXAxisThirdGridLine = a.getBoolean(R.styleable.BezierChartRecyclerView_enableXAxisThirdGridLine, false);
        config.enableXAxisLineCircle = a.getBoolean(R.styleable.BezierChartRecyclerView_enableXAxisLineCircle, true);
        config.enableXAxisBg = a.getBoolean(R.styleable.BezierChartRecyclerView_enableXAxisBg, true);
        config.enableXAxisLabelDefault = a.getBoolean(R.styleable.BezierChartRecyclerView_enableXAxisLabel, false);

        config.ratioVelocity = a.getFloat(R.styleable.BezierChartRecyclerView_ratioVelocity, 0.5f);
        config.ratioSpeed = a.getFloat(R.styleable.BezierChartRecyclerView_ratioSpeed, 1.0f);

        config.layoutManagerOrientation = a.getInteger(R.styleable.BezierChartRecyclerView_layoutManagerOrientation, 0);
        config.layoutManagerReverseLayout = a.getBoolean(R.styleable.BezierChartRecyclerView_layoutManagerReverseLayout, true);

        config.yAxisMaximum = a.getFloat(R.styleable.BezierChartRecyclerView_yAxisMaximum, 30000f);
        config.yAxisMinimum = a.getFloat(R.styleable.BezierChartRecyclerView_yAxisMinimum, 0f);
        config.yAxisHighStandardLine = a.getFloat(R.styleable.BezierChartRecyclerView_yAxisHighStandardLine, -1f);
        config.yAxisMiddleStandardLine = a.getFloat(R.styleable.BezierChartRecyclerView_yAxisMiddleStandardLine, -1f);
        config.yAxisLowStandardLine = a.getFloat(R.styleable.BezierChartRecyclerView_yAxisLowStandardLine, -1f);
        config.yAxisLabelTxtColor = a.getColor(R.styleable.BezierChartRecyclerView_yAxisLabelTxtColor,
                ColorUtils.getColorOrDefault(context, R.color.black_30_transparent));
        config.yAxisLabelTxtSize = a.getDimension(R.styleable.BezierChartRecyclerView_yAxisLabelTxtSize,
                DensityUtils.spToPx(10f));
        config.yAxisLabelSize = a.getInteger(R.styleable.BezierChartRecyclerView_yAxisLabelSize, 5);
        config.yAxisLineColor = a.getColor(R.styleable.BezierChartRecyclerView_yAxisLineColor,
                ColorUtils.getColorOrDefault(context, R.color.black_15_transparent));
        config.yAxisLabelHorizontalPadding = a.getDimension(R.styleable.BezierChartRecyclerView_yAxisLabelHorizontalPadding,
                DensityUtils.dpToPx(5f));
        config.yAxisLabelVerticalPadding = a.getDimension(R.styleable.BezierChartRecyclerView_yAxisLabelVerticalPadding,
                DensityUtils.dpToPx(3f));
        config.yAxisReverse = a.getBoolean(R.styleable.BezierChartRecyclerView_yAxisReverse, false);

        config.xAxisFirstDividerColor = a.getColor(R.styleable.BezierChartRecyclerView_xAxisFirstDividerColor,
                ColorUtils.getColorOrDefault(context, R.color.black_15_transparent));
        config.xAxisSecondDividerColor = a.getColor(R.styleable.BezierChartRecyclerView_xAxisSecondDividerColor,
                ColorUtils.getColorOrDefault(context, R.color.black_15_transparent));
        config.xAxisThirdDividerColor = a.getColor(R.styleable.BezierChartRecyclerView_xAxisThirdDividerColor,
                ColorUtils.getColorOrDefault(context, R.color.black_15_transparent));
        config.xAxisTxtColor = a.getColor(R.styleable.BezierChartRecyclerView_xAxisTxtColor,
                ColorUtils.getColorOrDefault(context, R.color.black_30_transparent));
        config.xAxisTxtSize = a.getDimension(R.styleable.BezierChartRecyclerView_xAxisTxtSize,
                DensityUtils.spToPx(context, 10f));
        config.xAxisLabelTxtPadding = a.getDimension(R.styleable.BezierChartRecyclerView_xAxisLabelTxtPadding,
                DensityUtils.dpToPx(2f));
        config.xAxisLabelPosition = a.getInteger(R.styleable.BezierChartRecyclerView_xAxisLabelPosition, 0);
        config.xFirstLinePosition = a.getInteger(R.styleable.BezierChartRecyclerView_xFirstLinePosition, 1);
        config.xAxisScaleDistance = a.getInteger(R.styleable.BezierChartRecyclerView_xAxisScaleDistance, 6);
        config.xAxisBgRadius = a.getDimension(R.styleable.BezierChartRecyclerView_xAxisBgRadius, DensityUtils.dpToPx(14f));
        config.xAxisLabelFont = a.getResourceId(R.styleable.BezierChartRecyclerView_xAxisLabelFont, -1);

        // A unitless float with a fallback of 0.25, stored as read and not converted to pixels.
        config.bezierIntensity = a.getFloat(R.styleable.BezierChartRecyclerView_bezierIntensity, 0.25f);
        // This flag is separate from enableLineFill, which is read further down. Both fall back to
        // true, so each must be switched off on its own.
        config.enableBezierLineFill = a.getBoolean(R.styleable.BezierChartRecyclerView_enableBezierLineFill, true);
        // This bezier alpha falls back to 48, while the fillAlpha read further down falls back to
        // 160. The two fields are independent and are set from different attributes.
        config.bezierFillAlpha = a.getInteger(R.styleable.BezierChartRecyclerView_bezierFillAlpha, 48);
        // The fill color and the line paint color below both fall back to bar_chart_pink, the same
        // resource chartColor uses. An unstyled bezier view therefore draws its chart, fill and
        // line from one color.
        config.bezierFillColor = a.getColor(R.styleable.BezierChartRecyclerView_bezierFillColor,
                ColorUtils.getColorOrDefault(context, R.color.bar_chart_pink));
        config.bezierLinePaintColor = a.getColor(R.styleable.BezierChartRecyclerView_bezierLinePaintColor,
                ColorUtils.getColorOrDefault(context, R.color.bar_chart_pink));
        // A pixel stroke width whose fallback is 3 dp. A value given in XML arrives in pixels
        // through getDimension.
        config.bezierLinePaintStrokeWidth = a.getDimension(R.styleable.BezierChartRecyclerView_bezierLinePaintStrokeWidth,
                DensityUtils.dpToPx(3f));

        // The same shader color pair and fallbacks as the bar and line readers, read here from the
        // bezier attribute set.
        config.lineShaderBeginColor = a.getColor(R.styleable.BezierChartRecyclerView_lineShaderBeginColor,
                ColorUtils.getColorOrDefault(context, R.color.rate_shader_begin));
        config.lineShaderEndColor = a.getColor(R.styleable.BezierChartRecyclerView_lineShaderEndColor,
                ColorUtils.getColorOrDefault(context, R.color.rate_shader_end));
        config.enableLineFill = a.getBoolean(R.styleable.BezierChartRecyclerView_enableLineFill, true);

        // The same 160 fallback the other two chart readers use. It is kept apart from
        // bezierFillAlpha.
        config.fillAlpha = a.getInteger(R.styleable.BezierChartRecyclerView_fillAlpha, 160);
        config.isDisplay = a.getBoolean(R.styleable.BezierChartRecyclerView_isDisplay, false);

        // Releases the BezierChartRecyclerView array after its last read.
        a.recycle();
        return config;
    }

    /**
     * Builds a SleepChartConfig from the SleepChartRecyclerView set. This set shares only a few
     * names with the chart readers: the scroll ratio, layout flags, paddings, highlight radius,
     * label font and value mark. The rest are four stage colors plus text and item sizes. Its
     * padding fallbacks differ from the others: 80 dp at the bottom and 5 dp at the top instead of
     * 30 and 40.
     */
    public static SleepChartConfig parseSleepChart(Context context, AttributeSet set) {
        SleepChartConfig config = new SleepChartConfig();
        TypedArray a = context.obtainStyledAttributes(set, R.styleable.SleepChartRecyclerView);
        // the ratio speed is read from its own ratioSpeed attribute
        config.ratioSpeed = a.getFloat(R.styleable.SleepChartRecyclerView_ratioSpeed, 1f);
        // This attribute index is read only here, as an integer. No other field reads this
        // attribute value.
        config.layoutManagerOrientation = a.getInteger(R.styleable.SleepChartRecyclerView_layoutManagerOrientation, 0);
        // Falls back to true, matching the other three readers.
        config.layoutManagerReverseLayout = a.getBoolean(R.styleable.SleepChartRecyclerView_layoutManagerReverseLayout, true);

        // Each of the four stage colors is a separate attribute with its own color resource
        // fallback, so overriding one leaves the others at their defaults.
        config.deepSleepColor = a.getColor(R.styleable.SleepChartRecyclerView_deepSleepColor,
                ColorUtils.getColorOrDefault(context, R.color.deep_sleep_color));
        config.slumberColor = a.getColor(R.styleable.SleepChartRecyclerView_slumberColor,
                ColorUtils.getColorOrDefault(context, R.color.slumber_color));
        config.eyeMoveColor = a.getColor(R.styleable.SleepChartRecyclerView_eyeMoveColor,
                ColorUtils.getColorOrDefault(context, R.color.eye_move_color));
        config.weakColor = a.getColor(R.styleable.SleepChartRecyclerView_weakColor,
                ColorUtils.getColorOrDefault(context, R.color.wake_color));

        // With nothing set, the bottom inset is 80 dp and the top is 5 dp, leaving far more room
        // below the content than above it.
        config.contentPaddingBottom = a.getDimension(R.styleable.SleepChartRecyclerView_contentPaddingBottom,
                DensityUtils.dpToPx(80f));
        config.contentPaddingTop = a.getDimension(R.styleable.SleepChartRecyclerView_contentPaddingTop,
                DensityUtils.dpToPx(5f));
        // The text color falls back to black_30_transparent, the same resource the chart readers
        // use for their axis text.
        config.txtColor = a.getColor(R.styleable.SleepChartRecyclerView_txtColor,
                ColorUtils.getColorOrDefault(context, R.color.black_30_transparent));
        config.txtSize = a.getDimension(R.styleable.SleepChartRecyclerView_txtSize, DensityUtils.dpToPx(10f));
        // A pixel height with a 33 dp fallback, read through getDimension like the other sizes in
        // this method.
        config.sleepItemHeight = a.getDimension(R.styleable.SleepChartRecyclerView_sleepItemHeight,
                DensityUtils.dpToPx(33f));
        // The same 6 dp highlight radius fallback used by the three chart readers.
        config.highLightRoundRectRadius = a.getDimension(R.styleable.SleepChartRecyclerView_highLightRoundRectRadius,
                DensityUtils.dpToPx(6f));

        // As in the other readers, -1 is stored when the XML gives no font resource.
        config.xAxisLabelFont = a.getResourceId(R.styleable.SleepChartRecyclerView_xAxisLabelFont, -1);

        // Falls back to true, the same as in the three chart readers.
        config.enableValueMark = a.getBoolean(R.styleable.SleepChartRecyclerView_enableValueMark, true);

        // Releases the SleepChartRecyclerView array. Every read of it happens above this call.
        a.recycle();
        return config;
    }

}
