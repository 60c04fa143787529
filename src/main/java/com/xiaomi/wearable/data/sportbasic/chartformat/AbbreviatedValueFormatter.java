/*
 * Formats chart values as whole numbers and shortens anything above 1000 to thousands with a "k"
 * suffix. The constructor also builds a grouped DecimalFormat with the requested number of
 * fraction digits, and getFractionDigits reports that count.
 */
package com.xiaomi.wearable.data.sportbasic.chartformat;

import android.content.Context;

import java.text.DecimalFormat;

import support.library.chart.value.formatter.DigitValueFormatter;

public class AbbreviatedValueFormatter extends DigitValueFormatter {

    protected DecimalFormat format;
    protected int fractionDigits;
    Context context;

    public AbbreviatedValueFormatter(int fractionDigits) {
        super(fractionDigits);
        this.fractionDigits = fractionDigits;
        StringBuffer buffer = new StringBuffer();
        // The decimal point is added once, before the first zero, so 2 gives "###,###,###,##0.00"
        // and 0 gives a pattern with no point.
        for (int i = 0; i < fractionDigits; i++) {
            if(i == 0) buffer.append(".");
            buffer.append("0");
        }
        format = new DecimalFormat("###,###,###,##0" + buffer.toString());
    }

    public AbbreviatedValueFormatter(Context context) {
        this(0);
        this.context = context;
    }

    @Override
    public int getFractionDigits() {
        return fractionDigits;
    }

    @Override
    public String formatValue(float value){
        // Only values strictly above 1000 are divided and rounded: 1500 becomes "2k", 1000 stays
        // "1000", and 999.6 rounds to "1000".
        return value > 1000 ? Math.round(value / 1000) + "k" : Integer.toString(Math.round(value));
    }
}
