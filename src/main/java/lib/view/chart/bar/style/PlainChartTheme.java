/*
 * Changes only formatEntry: an entry whose y is zero or below gets an empty label, and any other
 * is formatted as by ChartTheme.
 */
package lib.view.chart.bar.style;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

/**
 * Label style of the bars that are not selected: empty values get no label.
 */
public class PlainChartTheme extends ChartTheme {

    public PlainChartTheme(int fractionDigits) {
        super(fractionDigits);
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        return entry.getY() > 0 ? super.formatEntry(entry) : "";
    }
}
