/*
 * Draws values as a line chart over a RecyclerView's item views, reading each entry from its
 * view's tag. topCenter turns an entry and its view into the top middle point of the bar rectangle
 * that ChartUtils computes. drawLines joins neighbouring child views whose values are both
 * positive, and drawPoints puts a dot at each positive value. Line colour and width come from the
 * config once, at construction.
 */
package lib.view.chart.bar.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.component.ChartAxis;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.util.ChartUtils;

import app.calendar.config.WeekConfig;
import support.library.chart.value.formatter.ChartDataProvider;

/**
 * Draws the values as a line joining the top centres of neighbouring non-empty bars, and a point at
 * each (a larger one for selected entries).
 */
public class LineBarRenderer {

    private final WeekConfig config;
    private ChartDataProvider style;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineBarRenderer(WeekConfig config, ChartDataProvider style) {
        this.config = config;
        this.style = style;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(config.bezierLinePaintColor);
        // The stroke width falls back to 2 when the config gives 0 or less; the points share the
        // line colour.
        linePaint.setStrokeWidth(config.bezierLinePaintStrokeWidth > 0 ? config.bezierLinePaintStrokeWidth : 2f);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(config.bezierLinePaintColor);
    }

    /**
     * Uses the same bar rectangle as the bar renderers, so when both are drawn each point sits
     * exactly on a bar top.
     */
    private PointF topCenter(View child, RecyclerView parent, ChartAxis axis, RecyclerBarEntry entry) {
        RectF rect = ChartUtils.getBarRect(child, parent, axis, config, entry);
        return new PointF(rect.centerX(), rect.top);
    }

    public <A extends ChartAxis> void drawLines(Canvas canvas, RecyclerView parent, A axis) {
        // Pairs child i with child i + 1, so the loop stops one short of the last child; with 7
        // visible views it checks 6 pairs.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            View next = parent.getChildAt(i + 1);
            RecyclerBarEntry entry = (RecyclerBarEntry) child.getTag();
            RecyclerBarEntry nextEntry = (RecyclerBarEntry) next.getTag();
            // A zero or negative value on either side breaks the line there. For values 5, 0, 3 no
            // segment is drawn at all, so the line leaves a gap instead of dropping to the axis.
            if (entry == null || nextEntry == null || entry.getY() <= 0 || nextEntry.getY() <= 0) {
                continue;
            }
            PointF a = topCenter(child, parent, axis, entry);
            PointF b = topCenter(next, parent, axis, nextEntry);
            canvas.drawLine(a.x, a.y, b.x, b.y, linePaint);
        }
    }

    public <A extends ChartAxis> void drawPoints(Canvas canvas, RecyclerView parent, A axis) {
        // The point radius reuses the config's corner radius, falling back to 4 when that is 0 or
        // less. Selected entries get twice the radius, for example 8 instead of 4.
        float radius = config.cornerRadius > 0 ? config.cornerRadius : 4f;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerBarEntry entry = (RecyclerBarEntry) child.getTag();
            if (entry == null || entry.getY() <= 0) {
                continue;
            }
            PointF p = topCenter(child, parent, axis, entry);
            canvas.drawCircle(p.x, p.y, entry.isSelected() ? radius * 2 : radius, pointPaint);
        }
    }
}
