/*
 * Adds nothing to DigitValueFormatter; it gives the bar charts a theme type that PlainChartTheme
 * extends.
 */
package lib.view.chart.bar.style;

import support.library.chart.value.formatter.DigitValueFormatter;

/**
 * Label style of the selected (highlighted) bars: the bar's value with the given number of
 * fraction digits.
 */
public class ChartTheme extends DigitValueFormatter {

    public ChartTheme(int fractionDigits) {
        super(fractionDigits);
    }
}
