/*
 * Default text path for chart values: getLabel falls back to formatEntry, which formats the
 * entry's y, and formatValue rounds that to a whole number, so overriding formatValue alone
 * changes all three outputs.
 */
package support.library.chart.value.formatter;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

/**
 * Turns chart values and entries into the text the chart draws (axis labels, bar labels, the
 * selected bar's label). Subclasses override formatEntry and/or formatValue.
 */
public abstract class ChartDataProvider {

    public String formatValue(float value) {
        // Math.round rounds halves upward: 2.5 gives "3" and -2.5 gives "-2".
        return Integer.toString(Math.round(value));
    }

    public String formatEntry(RecyclerBarEntry entry) {
        return formatValue(entry.getY());
    }

    public String getLabel(RecyclerBarEntry entry) {
        return formatEntry(entry);
    }

    public int getFractionDigits() {
        return 0;
    }
}
