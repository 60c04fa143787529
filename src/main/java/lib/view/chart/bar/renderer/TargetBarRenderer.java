/*
 * Combines SimpleBarRenderer's bar drawing with a per-bar colour choice and a separate dashed
 * line. Both read config.yAxisHighStandardLine on every call, so a new target takes effect on the
 * next draw without rebuilding the renderer. The target paint is set up once in the constructor
 * and reused for every line.
 */
package lib.view.chart.bar.renderer;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.component.ChartAxis;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.util.ChartUtils;

import app.calendar.config.ChartConfig;
import lib.view.chart.bar.style.ChartTheme;
import support.library.chart.value.formatter.ChartDataProvider;

/**
 * Bars against a target: the target (the config's high standard line; negative for none) is drawn
 * as a dashed line, and bars that fall short of it take the chart's edge colour.
 */
public class TargetBarRenderer extends SimpleBarRenderer {

    private ChartDataProvider style;
    private final Paint targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TargetBarRenderer(ChartConfig config, ChartTheme style) {
        super(config);
        this.style = style;
        targetPaint.setStyle(Paint.Style.STROKE);
        targetPaint.setColor(config.targetLineColor);
        // A non-positive configured width falls back to a 2 px stroke.
        targetPaint.setStrokeWidth(config.targetLineWidth > 0 ? config.targetLineWidth : 2f);
        targetPaint.setPathEffect(new DashPathEffect(new float[]{10f, 6f}, 0));
    }

    public void setStyle(ChartDataProvider style) {
        this.style = style;
    }

    @Override
    protected int getBarColor(RecyclerBarEntry entry) {
        float target = config.yAxisHighStandardLine;
        // A bar exactly on the target counts as met: with a target of 8000, a y of 6500 takes the
        // edge colour and a y of 8000 the normal colour.
        return target >= 0 && entry.getY() < target ? config.chartEdgeColor : config.chartColor;
    }

    public <A extends ChartAxis> void drawTargetLine(Canvas canvas, RecyclerView parent, A axis) {
        float target = config.yAxisHighStandardLine;
        // A negative target draws no line, matching getBarColor, which then gives every bar the
        // normal colour.
        if (target < 0) {
            return;
        }
        float y = ChartUtils.getYPosition(target, parent, axis, config);
        canvas.drawLine(parent.getPaddingLeft(), y, parent.getWidth() - parent.getPaddingRight(), y, targetPaint);
    }
}
