/*
 * Draws sleep labels and items over the RecyclerView's children by delegating to a
 * SleepLabelRenderer built from the chart config; it adds no item offsets and draws nothing
 * beneath the children.
 */
package sleep.chart.bar;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.config.SleepChartConfig;
import support.library.chart.value.formatter.ChartDataProvider;
import lib.view.chart.bar.style.ChartTheme;
import app.chart.rate.SleepLabelRenderer;

public class SleepBarDecoration extends RecyclerView.ItemDecoration {

    private SleepChartConfig model;
    private SleepLabelRenderer renderer;
    private ChartDataProvider highlight;

    public SleepBarDecoration(SleepChartConfig model) {
        this.model = model;
        // One ChartTheme serves as the renderer's theme and as the highlight provider until
        // setHighlight replaces it.
        ChartTheme theme = new ChartTheme(0);
        highlight = theme;
        renderer = new SleepLabelRenderer(this.model, theme);
    }

    public void setHighlight(ChartDataProvider highlight) {
        this.highlight = highlight;
        renderer.setDataProvider(highlight);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Labels are drawn before items, so items cover labels where they overlap.
        renderer.drawSleepLabels(c, parent);
        renderer.drawSleepItems(c, parent);
    }
}
