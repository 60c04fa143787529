package app.chart.rate;

import android.graphics.Paint;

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

    public BaseBarRenderer(ChartConfig config, ChartDataProvider dataProvider) {
        this.config = config;
        this.dataProvider = dataProvider;
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);
    }

    protected abstract <T extends RecyclerBarEntry> int getBarColor(T entry);
}
