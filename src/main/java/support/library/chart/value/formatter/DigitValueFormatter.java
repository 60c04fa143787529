/*
 * Builds a DecimalFormat pattern once from the fraction-digit count and uses it for every value;
 * the same count is reported back through getFractionDigits.
 */
package support.library.chart.value.formatter;

import java.text.DecimalFormat;

/**
 * Formats values with grouping and a fixed number of fraction digits, e.g. 2 digits: 1234.5 gives
 * "1,234.50".
 */
public class DigitValueFormatter extends ChartDataProvider {

    private final DecimalFormat decimalFormat;
    private final int digits;

    public DigitValueFormatter(int fractionDigits) {
        this.digits = fractionDigits;
        StringBuilder pattern = new StringBuilder("###,###,###,##0");
        // The decimal point is added only before the first fraction zero: 2 digits give
        // "###,###,###,##0.00", while 0 or a negative count gives no fraction part.
        for (int i = 0; i < fractionDigits; i++) {
            if (i == 0) {
                pattern.append('.');
            }
            pattern.append('0');
        }
        this.decimalFormat = new DecimalFormat(pattern.toString());
    }

    @Override
    public String formatValue(float value) {
        // DecimalFormat rounds half-even by default and uses the default locale's symbols, so with
        // 0 digits 2.5 gives "2" and 3.5 gives "4".
        return decimalFormat.format(value);
    }

    @Override
    public int getFractionDigits() {
        return digits;
    }
}
