/*
 * Rounds the value to whole seconds and splits it into minutes and two-digit seconds, so 325.4
 * gives 5'25".
 */
package module.ui.chart.format.axis;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Labels a pace axis: seconds per kilometre as m'ss".
 */
public class AxisValueFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        int seconds = Math.round(value);
        return String.format(java.util.Locale.getDefault(), "%d'%02d\"", seconds / 60, seconds % 60);
    }
}
