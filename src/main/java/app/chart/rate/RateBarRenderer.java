/*
 * Draws a rate chart over the visible children of a RecyclerView, each tagged with a RateEntry. A
 * light bar spans the entry's min to max value, a thin darker marker sits at its current value,
 * and a selected entry gets a line up to a two-part label box above the content area. Heights
 * scale each value by the axis maximum into the space left after view padding and the config's
 * content padding. Bars are clipped to the left and right padding, with partly hidden bars painted
 * in the edge color.
 */
package app.chart.rate;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.common.util.PaintUtils;
import com.xiaomi.viewlib.chart.component.ChartAxis;
import com.xiaomi.viewlib.chart.entrys.RateEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.util.FloatUtils;
import com.xiaomi.viewlib.chart.util.PathUtils;
import app.calendar.config.ChartConfig;
import support.library.chart.value.formatter.ChartDataProvider;

public class RateBarRenderer<T extends ChartAxis> extends BaseBarRenderer<RateEntry> {
    /**
     * Same ChartConfig given to the base class, kept for the rate-specific light, dark and edge
     * colors.
     */
    private ChartConfig rateConfig;

    public RateBarRenderer(ChartConfig chartConfig, ChartDataProvider chartDataProvider) {
        super(chartConfig, chartDataProvider);
        this.rateConfig = chartConfig;
    }

    /**
     * Builds a 4dp-tall marker centred on the entry's getY value. Example: bottom 300, chart
     * height 200, axis maximum 100 and getY 50 give y = 300 - 0.5*200 = 200. A value over the
     * maximum is pinned to minTop. Horizontally it keeps width*(1-barSpace) of the child, centred:
     * width 40 and barSpace 0.25 give left = child left + 5 and right = left + 30.
     */
    private static <E extends ChartAxis> RectF getMarkerRect(View view, RecyclerView recyclerView, E axis, ChartConfig chartConfig, RateEntry rateEntry) {
        RectF rectF = new RectF();
        float bottom = recyclerView.getHeight() - recyclerView.getPaddingBottom() - chartConfig.contentPaddingBottom;
        float chartHeight = bottom - recyclerView.getPaddingTop() - chartConfig.contentPaddingTop;
        float minTop = recyclerView.getPaddingTop() + chartConfig.contentPaddingTop;
        float y = Math.max(bottom - ((rateEntry.getY() / axis.getAxisMaximum()) * chartHeight), minTop);
        float markerTop = y - DensityUtils.dpToPx(2.0f);
        float markerBottom = y + DensityUtils.dpToPx(2.0f);
        float width = view.getWidth();
        float spacing = chartConfig.barSpace * width;
        float left = view.getLeft() + (spacing / 2.0f);
        rectF.set(left, markerTop, (width - spacing) + left, markerBottom);
        return rectF;
    }

    /**
     * Builds the span between minValue and maxValue, with the same horizontal inset as
     * getMarkerRect so bar and marker line up. Example: chart height 200, axis maximum 100, min 40
     * and max 80 give top = bottom - 160 and bottom edge = bottom - 80; only the top is clamped to
     * minTop.
     */
    private static <E extends ChartAxis> RectF getBarRect(View view, RecyclerView recyclerView, E axis, ChartConfig chartConfig, RateEntry rateEntry) {
        RectF rectF = new RectF();
        float bottom = recyclerView.getHeight() - recyclerView.getPaddingBottom() - chartConfig.contentPaddingBottom;
        float chartHeight = bottom - recyclerView.getPaddingTop() - chartConfig.contentPaddingTop;
        float minTop = recyclerView.getPaddingTop() + chartConfig.contentPaddingTop;
        float maxHeight = (rateEntry.maxValue / axis.getAxisMaximum()) * chartHeight;
        float minHeight = (rateEntry.minValue / axis.getAxisMaximum()) * chartHeight;
        float width = view.getWidth();
        float spacing = chartConfig.barSpace * width;
        float left = view.getLeft() + (spacing / 2.0f);
        rectF.set(left, Math.max(bottom - maxHeight, minTop), (width - spacing) + left, bottom - minHeight);
        return rectF;
    }

    // The label text holds two parts separated by "&", drawn side by side with a divider line.
    @Override // app.chart.rate.BaseBarRenderer
    protected float drawTwoPartLabel(Canvas canvas, String label, float centerX, RecyclerView recyclerView, int color) {
        float paddingRight = recyclerView.getWidth() - recyclerView.getPaddingRight();
        float paddingLeft = recyclerView.getPaddingLeft();
        // The box's bottom edge sits 4dp above the content area, the y where drawMarkers ends its
        // line.
        float paddingTop = recyclerView.getPaddingTop() + this.rateConfig.contentPaddingTop - DensityUtils.dpToPx(4.0f);
        // The label must hold an & with text after it, otherwise split[1] is out of range.
        String[] split = label.split("&");
        float leftDistance = Math.abs(centerX - paddingLeft);
        float rightDistance = Math.abs(paddingRight - centerX);
        float startPadding = DensityUtils.dpToPx(8.0f);
        float endPadding = DensityUtils.dpToPx(8.0f);
        float dividerSpace = DensityUtils.dpToPx(16.0f);
        float verticalPadding = DensityUtils.dpToPx(8.0f);
        String firstPart = split[0];
        String secondPart = split[1];
        float firstWidth = this.textPaint.measureText(firstPart);
        float secondWidth = this.textPaint.measureText(secondPart);
        float labelHeight = PaintUtils.getTextHeight(this.textPaint) + verticalPadding * 2.0f;
        // Covers both texts, 8dp padding at each end and a 16dp gap for the divider. At one pixel
        // per dp, parts 40 and 30 px wide give 102, half width 51.
        float labelWidth = secondWidth + firstWidth + startPadding + endPadding + dividerSpace;
        float halfWidth = labelWidth / 2.0f;
        float labelTop = paddingTop - labelHeight;
        RectF rectF = new RectF();
        this.barPaint.setColor(color);
        // Pinned to the left padding when centring would cross it: paddingLeft 0 and centerX 30
        // give leftDistance 30 <= 51, so the box spans 0 to 102. The right side is checked the
        // same way; otherwise the box is centred on centerX.
        if (leftDistance <= halfWidth) {
            rectF.set(paddingLeft, labelTop, labelWidth + paddingLeft, paddingTop);
        } else if (rightDistance <= halfWidth) {
            rectF.set(paddingRight - labelWidth, labelTop, paddingRight, paddingTop);
        } else {
            rectF.set(centerX - halfWidth, labelTop, centerX + halfWidth, paddingTop);
        }
        float radius = DensityUtils.dpToPx(8.0f);
        canvas.drawRoundRect(rectF, radius, radius, this.barPaint);
        float textTop = labelTop + verticalPadding;
        RectF textRect = new RectF(rectF.left + startPadding, textTop, rectF.left + startPadding + firstWidth, textTop + labelHeight);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        // Baseline is the text box centre moved by half of fontMetrics top plus bottom, truncated
        // to a whole pixel; both parts share it.
        int centerY = (int) (textRect.centerY() + ((fontMetrics.top + fontMetrics.bottom) / 2.0f));
        float baseline = centerY;
        canvas.drawText(firstPart, rectF.left + startPadding, baseline, this.textPaint);
        float dividerX = rectF.left + startPadding + firstWidth + (dividerSpace / 2.0f);
        // Drawn with textPaint in the middle of the 16dp gap, inset 10dp from the box's top and
        // bottom.
        canvas.drawLines(new float[]{dividerX, labelTop + DensityUtils.dpToPx(10.0f), dividerX, paddingTop - DensityUtils.dpToPx(10.0f)}, this.textPaint);
        float secondLeft = rectF.left + startPadding + firstWidth + dividerSpace;
        // Only this rect's left is used, so the second part starts right after the gap.
        canvas.drawText(secondPart, new RectF(secondLeft, textTop, rectF.right - endPadding, paddingTop - verticalPadding).left, baseline, this.textPaint);
        return labelHeight;
    }

    @Override // app.chart.rate.BaseBarRenderer
    protected int getBarColor(RecyclerBarEntry recyclerBarEntry) {
        return this.rateConfig.barColor;
    }

    /**
     * Draws rectF only where it lies between leftBound and rightBound, editing rectF in place when
     * it cuts. A bar wholly left of leftBound is skipped; one crossing leftBound is cut there, one
     * crossing rightBound is cut to end at it, and both then use chartEdgeColor with a distinct
     * corner mode. A bar fully inside uses color. FloatUtils comparisons settle edges that equal a
     * bound.
     */
    protected void drawClippedBar(Canvas canvas, RectF rectF, float leftBound, float rightBound, float radius, int color) {
        Path path;
        if (FloatUtils.lessOrEqual(rectF.right, leftBound)) {
            return;
        }
        if (rectF.left < leftBound && rectF.right > leftBound) {
            rectF.left = leftBound;
            path = PathUtils.createRoundedPath(rectF, radius, 4);
            this.barPaint.setColor(this.rateConfig.chartEdgeColor);
        } else if (FloatUtils.greaterOrEqual(rectF.left, leftBound) && FloatUtils.lessOrEqual(rectF.right, rightBound)) {
            this.barPaint.setColor(color);
            path = PathUtils.createRoundedPath(rectF, radius, 0);
        } else if (!FloatUtils.lessOrEqual(rectF.left, rightBound) || !(rectF.right > rightBound)) {
            return;
        } else {
            // Same as setting right to rightBound.
            rectF.right = rectF.left + (rightBound - rectF.left);
            path = PathUtils.createRoundedPath(rectF, radius, 3);
            this.barPaint.setColor(this.rateConfig.chartEdgeColor);
        }
        canvas.drawPath(path, this.barPaint);
    }

    /**
     * When enableValueMark is on, draws for each selected child with a non-empty provider label a
     * 1dp barColor line at its horizontal centre, from the top of its min-max bar up to 4dp above
     * the content area, where drawTwoPartLabel puts the label box bottom.
     */
    public void drawMarkers(Canvas canvas, @NonNull RecyclerView recyclerView, ChartAxis axis) {
        if (this.rateConfig.enableValueMark) {
            float bottom = recyclerView.getHeight() - recyclerView.getPaddingBottom() - this.rateConfig.contentPaddingBottom;
            float chartHeight = bottom - recyclerView.getPaddingTop() - this.rateConfig.contentPaddingTop;
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = recyclerView.getChildAt(i);
                RateEntry rateEntry = (RateEntry) childAt.getTag();
                float y = Math.max(bottom - ((rateEntry.maxValue / axis.getAxisMaximum()) * chartHeight), recyclerView.getPaddingTop());
                float width = childAt.getWidth();
                float left = childAt.getLeft() + (width / 2.0f);
                String label = this.dataProvider.getLabel(rateEntry);
                if (rateEntry.isSelected() && !TextUtils.isEmpty(label)) {
                    int lineColor = this.rateConfig.barColor;
                    drawColoredLines(canvas, new float[]{left, y, left, recyclerView.getPaddingTop() + this.rateConfig.contentPaddingTop - DensityUtils.dpToPx(4.0f)}, lineColor);
                }
            }
        }
    }

    /**
     * Per child, draws the light min-max bar first and then, only when getY is above zero, the
     * dark marker over it, both clipped to the padded width. Radius is marker width times
     * barChartRoundRectRadiusRatio, halved for the thin marker. Rects are rebuilt each call, so
     * in-place cuts do not carry over.
     */
    public final void drawRateBars(Canvas canvas, @NonNull RecyclerView recyclerView, T axis) {
        float width = recyclerView.getWidth() - recyclerView.getPaddingRight();
        float paddingLeft = recyclerView.getPaddingLeft();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            RateEntry rateEntry = (RateEntry) childAt.getTag();
            RectF barRect = getBarRect(childAt, recyclerView, axis, this.rateConfig, rateEntry);
            RectF markerRect = getMarkerRect(childAt, recyclerView, axis, this.rateConfig, rateEntry);
            ChartConfig chartConfig = this.rateConfig;
            float radius = ((markerRect.right - markerRect.left) * chartConfig.barChartRoundRectRadiusRatio) / 1.0f;
            drawClippedBar(canvas, barRect, paddingLeft, width, radius, chartConfig.rateChartLightColor);
            if (rateEntry.getY() > 0.0f) {
                drawClippedBar(canvas, markerRect, paddingLeft, width, radius / 2.0f, this.rateConfig.rateChartDarkColor);
            }
        }
    }

    @Override // app.chart.rate.BaseBarRenderer
    protected void drawColoredLines(Canvas canvas, float[] points, int color) {
        Paint.Style style = this.barPaint.getStyle();
        float strokeWidth = this.barPaint.getStrokeWidth();
        int oldColor = this.barPaint.getColor();
        this.barPaint.setStyle(Paint.Style.FILL);
        this.barPaint.setStrokeWidth(DensityUtils.dpToPx(1.0f));
        this.barPaint.setColor(color);
        canvas.drawLines(points, this.barPaint);
        this.barPaint.setStyle(style);
        this.barPaint.setStrokeWidth(strokeWidth);
        this.barPaint.setColor(oldColor);
    }

    /**
     * Draws each child's min-max bar in barColor only when it lies wholly inside the padded
     * bounds; bars crossing either edge are left out, not cut.
     */
    public final void drawRangeBars(Canvas canvas, @NonNull RecyclerView recyclerView, T axis) {
        float width = recyclerView.getWidth() - recyclerView.getPaddingRight();
        float paddingLeft = recyclerView.getPaddingLeft();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            RateEntry rateEntry = (RateEntry) childAt.getTag();
            RectF rect = getBarRect(childAt, recyclerView, axis, this.rateConfig, rateEntry);
            ChartConfig chartConfig = this.rateConfig;
            float radius = ((rect.right - rect.left) * chartConfig.barChartRoundRectRadiusRatio) / 1.0f;
            if (FloatUtils.greaterOrEqual(rect.left, paddingLeft) && FloatUtils.lessOrEqual(rect.right, width)) {
                this.barPaint.setColor(chartConfig.barColor);
                canvas.drawPath(PathUtils.createRoundedPath(rect, radius), this.barPaint);
            }
        }
    }

    @Override // app.chart.rate.BaseBarRenderer
    public void setDataProvider(ChartDataProvider chartDataProvider) {
        this.dataProvider = chartDataProvider;
    }
}
