/*
 * Adds value text over the bars drawn by the parent renderer. drawBarValues walks the visible item
 * views and reads each view's tag as its entry. It takes the label from the highlight provider for
 * selected entries, or from the base provider when the config enables value display. The text is
 * centred above the bar rectangle that ChartUtils computes, with colour and size taken from the
 * config once, at construction.
 */
package lib.view.chart.bar.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.component.ChartAxis;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.util.ChartUtils;

import app.calendar.config.ChartConfig;
import lib.view.chart.bar.style.ChartTheme;
import lib.view.chart.bar.style.PlainChartTheme;
import support.library.chart.value.formatter.ChartDataProvider;

/**
 * Bars plus the value written above each: selected bars take their text from the highlight style,
 * the others from the base style (and only when the config shows bar values).
 */
public class BarRenderer extends SimpleBarRenderer {

    private ChartDataProvider baseStyle;
    private ChartDataProvider highlightStyle;
    /**
     * One paint serves every label and is styled only in the constructor, so later config changes
     * do not restyle the text.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarRenderer(ChartConfig config) {
        // By default, a plain theme labels unselected bars and a chart theme labels selected ones.
        this(config, new PlainChartTheme(0), new ChartTheme(0));
    }

    public BarRenderer(ChartConfig config, ChartDataProvider baseStyle, ChartTheme highlightStyle) {
        super(config);
        this.baseStyle = baseStyle;
        this.highlightStyle = highlightStyle;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(config.barChartValueTxtColor);
        // A configured size of 0 or less falls back to 24 pixels.
        textPaint.setTextSize(config.barChartValueTxtSize > 0 ? config.barChartValueTxtSize : 24f);
    }

    /**
     * Accepts any provider, while the constructor requires a ChartTheme for the highlight.
     */
    public void setHighlightStyle(ChartDataProvider highlightStyle) {
        this.highlightStyle = highlightStyle;
    }

    public <A extends ChartAxis> void drawBarValues(Canvas canvas, RecyclerView parent, A axis) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerBarEntry entry = (RecyclerBarEntry) child.getTag();
            // The tag must be a RecyclerBarEntry, or the cast throws ClassCastException. Views
            // with no entry and values of zero or below get no text, matching the bars drawBars
            // leaves out.
            if (entry == null || entry.getY() <= 0) {
                continue;
            }
            String text;
            // A selected bar always gets its label, even when the config switches value display
            // off.
            if (entry.isSelected()) {
                text = highlightStyle.getLabel(entry);
            } else if (config.enableCharValueDisplay) {
                text = baseStyle.getLabel(entry);
            } else {
                continue;
            }
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            RectF rect = ChartUtils.getBarRect(child, parent, axis, config, entry);
            // The text baseline sits barChartValuePaddingBottom above the bar top; with the bar
            // top at 300 and padding 8, the text is drawn at y 292.
            canvas.drawText(text, rect.centerX(), rect.top - config.barChartValuePaddingBottom, textPaint);
        }
    }
}
