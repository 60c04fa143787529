/*
 * drawAxis renders in three passes: grid lines, then the axis line, then, if asked, the labels.
 * Both line passes share linePaint, so each sets its own colour before drawing. Every vertical
 * position comes from ChartUtils.getYPosition with the same axis and config, which keeps lines and
 * labels aligned.
 */
package lib.view.chart.bar.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.component.ChartAxis;
import com.xiaomi.viewlib.chart.util.ChartUtils;

import app.calendar.config.BarLayoutConfig;
import support.library.chart.value.formatter.ChartDataProvider;

/**
 * Draws the value (y) axis: horizontal grid lines at each label value, the axis line at the right
 * edge of the content and the labels in the right padding.
 */
public class ValueRenderer<T extends BarLayoutConfig> {

    protected final T config;
    protected final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ValueRenderer(T config) {
        this.config = config;
        linePaint.setStyle(Paint.Style.STROKE);
        // Non-positive configured sizes fall back to a 1 px stroke here and to 24 px text below.
        linePaint.setStrokeWidth(config.gridLineWidth > 0 ? config.gridLineWidth : 1f);
        textPaint.setColor(config.yAxisLabelTxtColor);
        textPaint.setTextSize(config.yAxisLabelTxtSize > 0 ? config.yAxisLabelTxtSize : 24f);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    public <A extends ChartAxis> void drawAxis(Canvas canvas, RecyclerView parent, A axis, boolean drawLabels) {
        drawGridLines(canvas, parent, axis);
        drawAxisLine(canvas, parent, axis);
        if (drawLabels) {
            drawLabels(canvas, parent, axis);
        }
    }

    public <A extends ChartAxis> void drawGridLines(Canvas canvas, RecyclerView parent, A axis) {
        // A grid colour of 0 counts as unset, and the axis line colour is used instead.
        linePaint.setColor(config.gridLineColor != 0 ? config.gridLineColor : config.yAxisLineColor);
        float left = parent.getPaddingLeft();
        float right = parent.getWidth() - parent.getPaddingRight();
        // Draws one line per label index from 0 to labelCount - 1, so a labelCount of 0 draws
        // none.
        for (int i = 0; i < axis.labelCount; i++) {
            float y = ChartUtils.getYPosition(axis.getLabelValue(i), parent, axis, config);
            canvas.drawLine(left, y, right, y, linePaint);
        }
    }

    public <A extends ChartAxis> void drawAxisLine(Canvas canvas, RecyclerView parent, A axis) {
        linePaint.setColor(config.yAxisLineColor);
        float x = parent.getWidth() - parent.getPaddingRight();
        canvas.drawLine(x, ChartUtils.getContentTop(parent, config), x, ChartUtils.getContentBottom(parent, config), linePaint);
    }

    public <A extends ChartAxis> void drawLabels(Canvas canvas, RecyclerView parent, A axis) {
        ChartDataProvider formatter = axis.getValueFormatter();
        // Labels start just right of the content edge, offset by the horizontal padding, and
        // extend rightwards because the text is left-aligned.
        float x = parent.getWidth() - parent.getPaddingRight() + config.yAxisLabelHorizontalPadding;
        for (int i = 0; i < axis.labelCount; i++) {
            float value = axis.getLabelValue(i);
            // Without a formatter, the value is rounded to a whole number, so 72.6 is written as
            // 73.
            String label = formatter != null ? formatter.formatValue(value) : Integer.toString(Math.round(value));
            // Subtracting the vertical padding lifts the text's baseline above its grid line.
            float y = ChartUtils.getYPosition(value, parent, axis, config) - config.yAxisLabelVerticalPadding;
            canvas.drawText(label, x, y, textPaint);
        }
    }
}
