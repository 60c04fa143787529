/*
 * Fills one rounded rectangle per visible RecyclerView item whose tag entry has a positive value.
 * The rectangle comes from ChartUtils, using the view, axis and config. Subclasses can vary the
 * colour per entry through getBarColor.
 */
package lib.view.chart.bar.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.component.ChartAxis;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.util.ChartUtils;

import app.calendar.config.ChartConfig;

/**
 * Draws one rounded bar per item view in the chart colour; bars inside the content area only, empty
 * values none.
 */
public class SimpleBarRenderer {

    protected final ChartConfig config;
    protected final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SimpleBarRenderer(ChartConfig config) {
        this.config = config;
        barPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Every bar gets the single chart colour; overriding this method gives per-entry colours.
     */
    protected int getBarColor(RecyclerBarEntry entry) {
        return config.chartColor;
    }

    public <A extends ChartAxis> void drawBars(Canvas canvas, RecyclerView parent, A axis) {
        float left = parent.getPaddingLeft();
        float right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerBarEntry entry = (RecyclerBarEntry) child.getTag();
            // Zero and negative values draw no bar.
            if (entry == null || entry.getY() <= 0) {
                continue;
            }
            RectF rect = ChartUtils.getBarRect(child, parent, axis, config, entry);
            // A bar lying wholly inside the left or right padding is skipped; a bar that only
            // overlaps the edge is still drawn in full.
            if (rect.right < left || rect.left > right) {
                continue;
            }
            barPaint.setColor(getBarColor(entry));
            // The corner radius scales with bar width: a 20-pixel bar with ratio 0.5 gets radius
            // 10, which makes both ends fully round.
            float radius = rect.width() * config.barChartRoundRectRadiusRatio;
            canvas.drawRoundRect(rect, radius, radius, barPaint);
        }
    }
}
