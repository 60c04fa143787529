/*
 * Draws a sleep timeline from a RecyclerView whose children are tagged with SleepItemEntry. Each
 * child's BarSegment becomes a band in a row below the top padding chosen by its stage.
 * drawSleepLabels lays bands right to left from the right padding, fills leftover width with a
 * weakColor line, and writes the start and end times under the rows. drawSleepItems adds, for a
 * selected child, a label box at the top joined by a line to its row. The three paints are owned
 * here and restored after temporary color changes.
 */
package app.chart.rate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.common.util.PaintUtils;
import com.xiaomi.viewlib.chart.entrys.SleepItemEntry;
import com.xiaomi.viewlib.chart.entrys.model.BarSegment;
import com.xiaomi.wearable2.R;
import app.calendar.config.SleepChartConfig;
import support.library.chart.value.formatter.ChartDataProvider;

public final class SleepLabelRenderer {
    private SleepChartConfig config;
    protected ChartDataProvider dataProvider;
    private Paint barPaint;
    private Paint titlePaint;
    protected Paint textPaint;

    public SleepLabelRenderer(SleepChartConfig chartConfig, ChartDataProvider chartDataProvider) {
        // config is set first because the paint setup reads its colors and text size.
        this.config = chartConfig;
        initBarPaint();
        initTitlePaint();
        initTextPaint();
        this.dataProvider = chartDataProvider;
    }

    /**
     * Returns a row's top y: start plus stage times sleepItemHeight, while stage -1 maps to start
     * plus four rows. Example: height 10 and start 20 give 40 for stage 2 and 60 for -1.
     */
    private float getSegmentX(int level, float start) {
        float segmentHeight = this.config.sleepItemHeight;
        if (level == -1) {
            return start + (segmentHeight * 4.0f);
        }
        return start + (level * segmentHeight);
    }

    /**
     * Draws a one-text rounded box at the view's top, pinned to the left or right padding when
     * centring on centerX would cross it, and returns its height, which drawSleepItems uses as the
     * end y of its line. Width is the text plus 8dp each side; height is the text height plus 8dp
     * above and below.
     */
    private float drawLabel(Canvas canvas, String label, float centerX, RecyclerView recyclerView, int color) {
        float width = recyclerView.getWidth() - recyclerView.getPaddingRight();
        float paddingLeft = recyclerView.getPaddingLeft();
        float leftDistance = Math.abs(centerX - paddingLeft);
        float rightDistance = Math.abs(width - centerX);
        float startPadding = DensityUtils.dpToPx(8.0f);
        float endPadding = DensityUtils.dpToPx(8.0f);
        float extraSpace = DensityUtils.dpToPx(0.0f);
        float verticalPadding = DensityUtils.dpToPx(8.0f);
        float textWidth = this.textPaint.measureText(label);
        float labelWidth = textWidth + startPadding + endPadding + extraSpace;
        float labelHeight = PaintUtils.getTextHeight(this.textPaint) + verticalPadding * 2.0f;
        float halfWidth = labelWidth / 2.0f;
        float top = recyclerView.getTop();
        float bottom = top + labelHeight;
        RectF rectF = new RectF();
        this.barPaint.setColor(color);
        if (leftDistance <= halfWidth) {
            rectF.set(paddingLeft, top, labelWidth + paddingLeft, bottom);
        } else if (rightDistance <= halfWidth) {
            rectF.set(width - labelWidth, top, width, bottom);
        } else {
            rectF.set(centerX - halfWidth, top, centerX + halfWidth, bottom);
        }
        float radius = DensityUtils.dpToPx(8.0f);
        canvas.drawRoundRect(rectF, radius, radius, this.barPaint);
        float textTop = top + verticalPadding;
        RectF textRect = new RectF(rectF.left + startPadding, textTop, rectF.left + startPadding + textWidth, textTop + labelHeight);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        canvas.drawText(label, rectF.left + startPadding, (int) (textRect.centerY() + ((fontMetrics.top + fontMetrics.bottom) / 2.0f)), this.textPaint);
        return labelHeight;
    }

    /**
     * Fill paint shared by bands, label boxes and lines; callers set the color they need.
     */
    private void initBarPaint() {
        Paint paint = new Paint();
        this.barPaint = paint;
        paint.reset();
        this.barPaint.setAntiAlias(true);
        this.barPaint.setStyle(Paint.Style.FILL);
        this.barPaint.setColor(this.config.barColor);
    }

    private void drawRect(Canvas canvas, Paint paint, float left, float top, float right, float bottom) {
        RectF rectF = new RectF();
        rectF.set(left, top, right, bottom);
        canvas.drawRect(rectF, paint);
    }

    /**
     * Draws one band from the stage's row top down one sleepItemHeight; stage -1 gives equal top
     * and bottom, a zero-height rect. The paint's previous color is put back.
     */
    private void drawSegment(Canvas canvas, BarSegment barSegment, float top, float left, float right) {
        float segmentHeight = this.config.sleepItemHeight;
        float segmentX = getSegmentX(barSegment.stage, top);
        int segmentColor = barSegment.getStageValue(this.config);
        int color = this.barPaint.getColor();
        this.barPaint.setColor(segmentColor);
        drawRect(canvas, this.barPaint, left, segmentX, right, barSegment.stage == -1 ? segmentX : segmentX + segmentHeight);
        this.barPaint.setColor(color);
    }

    /**
     * Baseline works out to top minus fontMetrics.top, so the glyphs' top sits at top. An
     * xAxisLabelFont of -1 keeps the typeface from initTitlePaint; any other value is applied on
     * every call.
     */
    private void drawText(Canvas canvas, String text, float top, float left, float right) {
        Paint.FontMetrics fontMetrics = this.titlePaint.getFontMetrics();
        float metricsTop = fontMetrics.top;
        float metricsBottom = fontMetrics.bottom;
        RectF rectF = new RectF(left, top, right, (metricsBottom - metricsTop) + top);
        int centerY = (int) (rectF.centerY() - ((metricsTop + metricsBottom) / 2.0f));
        SleepChartConfig sleepChartConfig = this.config;
        if (sleepChartConfig.xAxisLabelFont != -1) {
            PaintUtils.applyTextStyle(this.titlePaint, sleepChartConfig.xAxisLabelFont);
        }
        canvas.drawText(text, rectF.left, centerY, this.titlePaint);
    }

    /**
     * Saves the bar paint's style, stroke width and color, draws 1dp lines, then restores them.
     */
    private void drawLines(Canvas canvas, float[] points, int color) {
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
     * White 12dp text for label boxes.
     */
    private void initTextPaint() {
        Paint paint = new Paint();
        this.textPaint = paint;
        paint.reset();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setStrokeWidth(1.0f);
        this.textPaint.setColor(-1);
        this.textPaint.setTextSize(DensityUtils.dpToPx(12.0f));
    }

    /**
     * Bold text in the config's size and color for the begin and end times.
     */
    private void initTitlePaint() {
        Paint paint = new Paint();
        this.titlePaint = paint;
        paint.reset();
        this.titlePaint.setAntiAlias(true);
        this.titlePaint.setStyle(Paint.Style.FILL);
        this.titlePaint.setTextSize(this.config.txtSize);
        this.titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.titlePaint.setColor(this.config.txtColor);
    }

    /**
     * Only when enableValueMark is set: for each selected child with a non-empty provider label,
     * draws the label box in its stage color and a vertical line at the child's centre from its
     * row top to the box height. drawLabel runs while the points array is built, so the line is
     * painted over the box.
     */
    public void drawSleepItems(Canvas canvas, @NonNull RecyclerView recyclerView) {
        if (this.config.enableValueMark) {
            float paddingTop = recyclerView.getPaddingTop();
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = recyclerView.getChildAt(i);
                SleepItemEntry sleepItemEntry = (SleepItemEntry) childAt.getTag();
                BarSegment barSegment = sleepItemEntry.barSegment;
                float width = childAt.getWidth();
                float segmentX = getSegmentX(barSegment.stage, paddingTop);
                float halfWidth = width / 2.0f;
                float left = childAt.getLeft() + halfWidth;
                String label = this.dataProvider.getLabel(sleepItemEntry);
                if (sleepItemEntry.isSelected() && !TextUtils.isEmpty(label)) {
                    int segmentColor = barSegment.getStageValue(this.config);
                    drawLines(canvas, new float[]{left, segmentX, left, drawLabel(canvas, label, left, recyclerView, segmentColor)}, segmentColor);
                }
            }
        }
    }

    public void setDataProvider(ChartDataProvider chartDataProvider) {
        this.dataProvider = chartDataProvider;
    }

    public final void drawSleepLabels(Canvas canvas, @NonNull RecyclerView recyclerView) {
        float width = recyclerView.getWidth() - recyclerView.getPaddingRight();
        float paddingLeft = recyclerView.getPaddingLeft();
        // Compared with drawnWidth to find width not covered by children.
        float contentWidth = ((recyclerView.getWidth() - recyclerView.getPaddingStart()) - recyclerView.getPaddingEnd());
        float segmentHeight = this.config.sleepItemHeight;
        float top = recyclerView.getTop() + recyclerView.getPaddingTop();
        int childCount = recyclerView.getChildCount();
        Context context = recyclerView.getContext();
        int drawnWidth = 0;
        SleepItemEntry lastEntry = null;
        SleepItemEntry firstEntry = null;
        // Children are placed right to left from width, ignoring their own left: width 300 and
        // child widths 50 and 40 put child 0 at 250 to 300 and child 1 at 210 to 250, leaving
        // drawnWidth 90. So index 0 is the rightmost and the last index the leftmost.
        for (int index = 0; index < childCount; index++) {
            View childAt = recyclerView.getChildAt(index);
            SleepItemEntry sleepItemEntry = (SleepItemEntry) childAt.getTag();
            BarSegment barSegment = sleepItemEntry.barSegment;
            if (index == 0) {
                firstEntry = sleepItemEntry;
            }
            if (index == childCount - 1) {
                lastEntry = sleepItemEntry;
            }
            float right = width - drawnWidth;
            float left = right - childAt.getWidth();
            drawnWidth += childAt.getWidth();
            drawSegment(canvas, barSegment, top, left, right);
        }
        // Leftover width is drawn from paddingLeft in weakColor at the stage -1 position, with
        // equal top and bottom.
        if (drawnWidth < contentWidth) {
            int color = this.barPaint.getColor();
            float segmentX = getSegmentX(-1, top);
            this.barPaint.setColor(this.config.weakColor);
            float emptyWidth = contentWidth - drawnWidth;
            drawRect(canvas, this.barPaint, paddingLeft, segmentX, paddingLeft + emptyWidth, segmentX);
            this.barPaint.setColor(color);
        }
        // Times go labelMargin below the four rows.
        float textTop = top + segmentHeight * 4.0f + this.config.labelMargin;
        // The leftmost child's startTime is written flush with the left padding.
        if (lastEntry != null && lastEntry.barSegment != null) {
            String beginTime = PaceFormatter.formatTimeOfDay(lastEntry.barSegment.startTime);
            String beginText = beginTime + " " + context.getString(R.string.widget_sleep_begin);
            drawText(canvas, beginText, textTop, paddingLeft, this.titlePaint.measureText(beginText) + paddingLeft);
        }
        if (firstEntry == null || firstEntry.barSegment == null) {
            return;
        }
        // The rightmost child's endTime is written so its text ends at width.
        String endTime = PaceFormatter.formatTimeOfDay(firstEntry.barSegment.endTime);
        String endText = endTime + " " + context.getString(R.string.widget_sleep_end);
        drawText(canvas, endText, textTop, width - this.titlePaint.measureText(endText), width);
    }
}
