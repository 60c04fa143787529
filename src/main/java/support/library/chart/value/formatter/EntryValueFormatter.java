/*
 * Only passes the fraction-digit count on to DigitValueFormatter; entry labels come from
 * formatValue by default.
 */
package support.library.chart.value.formatter;

/**
 * Formatter of a bar entry's value; subclasses build the entry's label from formatValue.
 */
public class EntryValueFormatter extends DigitValueFormatter {

    public EntryValueFormatter(int fractionDigits) {
        super(fractionDigits);
    }
}
