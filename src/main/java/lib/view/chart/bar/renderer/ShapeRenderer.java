/*
 * Highlights selected entries by filling a rounded rectangle across each selected item view's full
 * width, from the content top to the content bottom. drawShapes uses the highlight colour as it
 * is, and drawAreaShapes uses the same colour at a set alpha. Both share one paint and one drawing
 * routine, so the caller's draw order decides whether the shape lies behind the bars or over them.
 */
package lib.view.chart.bar.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.util.ChartUtils;

import app.calendar.config.BarLayoutConfig;

/**
 * Draws the highlight shape behind (drawShapes) or over (drawAreaShapes, translucent) the column
 * of each selected bar.
 */
public class ShapeRenderer<T extends BarLayoutConfig> {

    protected final T config;
    protected final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShapeRenderer(T config) {
        this.config = config;
        shapePaint.setStyle(Paint.Style.FILL);
    }

    public void drawShapes(Canvas canvas, RecyclerView parent) {
        // Falls back to the bar border colour when no highlight colour is set (0). setColor also
        // resets the alpha to the colour's own value, so translucency left by drawAreaShapes does
        // not carry over.
        shapePaint.setColor(config.highlightColor != 0 ? config.highlightColor : config.barBorderColor);
        drawSelectedColumns(canvas, parent);
    }

    public void drawAreaShapes(Canvas canvas, RecyclerView parent) {
        shapePaint.setColor(config.highlightColor != 0 ? config.highlightColor : config.barBorderColor);
        // The alpha replaces the colour's own alpha; a value of 0 or less falls back to 160 out of
        // 255, about 63% opaque.
        shapePaint.setAlpha(config.fillAlpha > 0 ? config.fillAlpha : 160);
        drawSelectedColumns(canvas, parent);
    }

    private void drawSelectedColumns(Canvas canvas, RecyclerView parent) {
        // Top and bottom do not depend on the item, so they are computed once per call.
        float top = ChartUtils.getContentTop(parent, config);
        float bottom = ChartUtils.getContentBottom(parent, config);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerBarEntry entry = (RecyclerBarEntry) child.getTag();
            if (entry != null && entry.isSelected()) {
                // The column spans the item view's edges rather than the bar rectangle, so it
                // covers the whole item slot.
                RectF rect = new RectF(child.getLeft(), top, child.getRight(), bottom);
                float radius = config.highLightRoundRectRadius;
                canvas.drawRoundRect(rect, radius, radius, shapePaint);
            }
        }
    }
}
