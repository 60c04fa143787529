/*
 * Shared drawing state for bar chart renderers that paint over a RecyclerView, where each child
 * view carries its RecyclerBarEntry as its tag. The constructor builds a fill paint and a
 * centre-aligned text paint from the ChartConfig; subclasses pick bar colours through getBarColor
 * and reuse both paints, and the two-part label helper restores the text colour it borrows.
 */
package app.chart.rate;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.viewlib.chart.component.ChartAxis;
import com.xiaomi.viewlib.chart.util.ChartUtils;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

import app.calendar.config.ChartConfig;
import support.library.chart.value.formatter.ChartDataProvider;

/**
 * Base of the bar renderers: the chart config, the value formatter and the paint the bars are
 * filled with; each renderer says which colour an entry's bar takes.
 */
public abstract class BaseBarRenderer<E extends RecyclerBarEntry> {

    protected ChartConfig config;
    protected ChartDataProvider dataProvider;
    protected Paint barPaint;
    protected Paint textPaint;

    public BaseBarRenderer(ChartConfig config, ChartDataProvider dataProvider) {
        this.config = config;
        this.dataProvider = dataProvider;
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(config.valueTextColor);
        // A positive configured size wins; zero or a negative size falls back to 10sp converted to
        // pixels.
        textPaint.setTextSize(config.valueTextSize > 0 ? config.valueTextSize : DensityUtils.spToPx(10f));
    }

    /**
     * Null is allowed: drawBarLabels then draws no labels.
     */
    public void setDataProvider(ChartDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    /** Writes the selected bars' labels (from the data provider) just above their value. */
    public <A extends ChartAxis> void drawBarLabels(Canvas canvas, RecyclerView parent, A axis) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!(child.getTag() instanceof RecyclerBarEntry)) {
                continue;
            }
            RecyclerBarEntry entry = (RecyclerBarEntry) child.getTag();
            // Unselected entries and a missing provider both give null, and TextUtils.isEmpty
            // treats null like "", so only selected bars with a non-empty label are drawn.
            String label = entry.isSelected() && dataProvider != null ? dataProvider.getLabel(entry) : null;
            if (TextUtils.isEmpty(label)) {
                continue;
            }
            // The baseline is the value's y on the axis lifted by 4dp, and x is the child's
            // horizontal centre, which the centre-aligned paint needs.
            float y = ChartUtils.getYPosition(entry.getY(), parent, axis, config) - DensityUtils.dpToPx(4f);
            canvas.drawText(label, child.getLeft() + child.getWidth() / 2f, y, textPaint);
        }
    }

    /**
     * Writes a label whose two parts are separated by "&" above the content at centerX, in the
     * given colour; returns the label's height.
     */
    protected float drawTwoPartLabel(Canvas canvas, String label, float centerX, RecyclerView parent, int color) {
        int oldColor = textPaint.getColor();
        textPaint.setColor(color);
        // Both parts share one line with the ampersand turned into a space: "12&34" is drawn as
        // "12 34" at the content top.
        canvas.drawText(label.replace('&', ' '), centerX, ChartUtils.getContentTop(parent, config), textPaint);
        textPaint.setColor(oldColor);
        return textPaint.getFontSpacing();
    }

    /** Draws the line segments (x0, y0, x1, y1, …) in the given colour. */
    protected void drawColoredLines(Canvas canvas, float[] points, int color) {
        barPaint.setColor(color);
        canvas.drawLines(points, barPaint);
    }

    protected abstract <T extends RecyclerBarEntry> int getBarColor(T entry);
}
