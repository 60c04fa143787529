/*
 * Draws the x side of a RecyclerView bar chart from the config and axis, reading each entry from
 * its item view's tag. It draws a line along the inner edge of the bottom padding, a formatted
 * label centred under each visible item and a line at the content bottom. It also writes the
 * rounded value of each selected entry near the top. The two paints are restyled at the start of
 * each method, so the methods can be called in any order within one draw.
 */
package lib.view.chart.bar.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.component.XAxis;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.util.ChartUtils;

import app.calendar.config.BarLayoutConfig;
import support.library.chart.value.formatter.ChartDataProvider;

/**
 * Draws the x side of a chart: the axis line, the label under each bar, the baseline where zero
 * stands, and the labels of the selected bars above the content.
 */
public class LabelRenderer<T extends BarLayoutConfig> {

    protected final T config;
    /**
     * Shared by the axis line and the baseline; each method sets its own colour before drawing.
     */
    protected final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabelRenderer(T config) {
        this.config = config;
        linePaint.setStyle(Paint.Style.STROKE);
        // A configured width of 0 or less falls back to 1 pixel.
        linePaint.setStrokeWidth(config.axisLineWidth > 0 ? config.axisLineWidth : 1f);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void drawXAxisLine(Canvas canvas, RecyclerView parent, XAxis xAxis) {
        linePaint.setColor(config.xAxisFirstDividerColor);
        // The line runs at the inner edge of the bottom padding, across the width between the side
        // paddings.
        float y = parent.getHeight() - parent.getPaddingBottom();
        canvas.drawLine(parent.getPaddingLeft(), y, parent.getWidth() - parent.getPaddingRight(), y, linePaint);
    }

    public void drawXLabels(Canvas canvas, RecyclerView parent, XAxis xAxis) {
        ChartDataProvider formatter = xAxis.getValueFormatter();
        // Without a value formatter on the axis, no labels are drawn.
        if (formatter == null) {
            return;
        }
        textPaint.setColor(xAxis.textColor);
        textPaint.setTextSize(xAxis.textSize > 0 ? xAxis.textSize : 24f);
        // The label baseline is the content bottom plus the label padding plus the text size, so
        // the text lies fully below the content; with bottom 400, padding 6 and size 24 it is at
        // 430.
        float y = ChartUtils.getContentBottom(parent, config) + xAxis.labelPadding + textPaint.getTextSize();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerBarEntry entry = (RecyclerBarEntry) child.getTag();
            // The centre of the item view in the RecyclerView's coordinates.
            float x = (child.getLeft() + child.getRight()) / 2f;
            // Items whose centre falls inside the left or right padding are skipped, so
            // half-scrolled views do not write labels over the padding.
            if (entry == null || x < left || x > right) {
                continue;
            }
            String label = formatter.formatEntry(entry);
            if (!TextUtils.isEmpty(label)) {
                canvas.drawText(label, x, y, textPaint);
            }
        }
    }

    public void drawBaseline(Canvas canvas, RecyclerView parent) {
        linePaint.setColor(config.yAxisLineColor);
        // Drawn at the content bottom in the y-axis line colour.
        float y = ChartUtils.getContentBottom(parent, config);
        canvas.drawLine(parent.getPaddingLeft(), y, parent.getWidth() - parent.getPaddingRight(), y, linePaint);
    }

    /** The value of each selected bar, written at the top of the content area above it. */
    public void drawDataLabels(Canvas canvas, RecyclerView parent, T data) {
        // Colour and size fall back to the y-axis label style when the value style is unset (0),
        // and the size falls back again to 24 when both are unset.
        textPaint.setColor(data.valueTextColor != 0 ? data.valueTextColor : data.yAxisLabelTxtColor);
        float size = data.valueTextSize > 0 ? data.valueTextSize : data.yAxisLabelTxtSize;
        textPaint.setTextSize(size > 0 ? size : 24f);

        // The baseline is one text size below the top padding, so the text's top edge lies near
        // the top of the view's content area.
        float y = parent.getPaddingTop() + textPaint.getTextSize();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerBarEntry entry = (RecyclerBarEntry) child.getTag();
            if (entry != null && entry.isSelected()) {
                // The value is rounded to an int, so 12.5 gives 13 and 12.4 gives 12. Unlike the
                // bar text, zero and negative values of selected entries are written too.
                canvas.drawText(Integer.toString(Math.round(entry.getY())), (child.getLeft() + child.getRight()) / 2f, y, textPaint);
            }
        }
    }
}
