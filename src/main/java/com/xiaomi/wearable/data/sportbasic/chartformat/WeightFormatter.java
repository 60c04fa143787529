/*
 * Formats chart values as a pluralized kilogram phrase. The constructor builds a grouped
 * DecimalFormat pattern and records the fraction-digit count that getFractionDigits reports.
 */
package com.xiaomi.wearable.data.sportbasic.chartformat;

import android.content.Context;

import com.xiaomi.viewlib.chart.util.DecimalFormatUtils;
import com.xiaomi.wearable2.R;

import java.text.DecimalFormat;

import support.library.chart.value.formatter.DigitValueFormatter;

public class WeightFormatter extends DigitValueFormatter {

    protected DecimalFormat format;
    protected int fractionDigits;
    Context context;

    public WeightFormatter(int fractionDigits) {
        super(fractionDigits);
        this.fractionDigits = fractionDigits;
        StringBuffer buffer = new StringBuffer();
        // With zero digits the pattern has no decimal point; with one digit it becomes
        // "###,###,###,##0.0".
        for (int i = 0; i < fractionDigits; i++) {
            if(i == 0) buffer.append(".");
            buffer.append("0");
        }
        format = new DecimalFormat("###,###,###,##0" + buffer.toString());
    }

    public WeightFormatter(Context context) {
        this(0);
        this.context = context;
    }

    @Override
    public int getFractionDigits() {
        return fractionDigits;
    }

    @Override
    public String formatValue(float value){
        // getPluralCount of the raw value picks the plural form, and formatDecimal of the same
        // value supplies the printed text. Only instances built with the Context constructor can
        // reach the resources this reads.
        final int size = DecimalFormatUtils.getPluralCount(value);
        return context.getResources().getQuantityString(R.plurals.common_unit_kg_desc, size, DecimalFormatUtils.formatDecimal(value));
    }
}
