/*
 * A DigitValueFormatter with nothing of its own, so bar text follows the fraction digits given.
 */
package support.library.chart.value.formatter;

/**
 * Formatter of the values written on and beside the bars.
 */
public class BarValueFormatter extends DigitValueFormatter {

    public BarValueFormatter(int fractionDigits) {
        super(fractionDigits);
    }
}
