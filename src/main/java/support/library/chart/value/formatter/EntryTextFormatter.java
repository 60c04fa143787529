package support.library.chart.value.formatter;

/**
 * Formatter whose label is text built from the entry itself rather than its value.
 */
public class EntryTextFormatter extends ChartDataProvider {
}
