/*
 * Builds a calorie tooltip for a bar entry: the formatted value and a pluralized calorie unit,
 * then "&" and the entry's short month-day date. An entry whose y is zero or below gets an empty
 * string.
 */
package com.xiaomi.wearable.data.sportbasic.chartformat;

import android.content.Context;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.util.DecimalFormatUtils;
import com.xiaomi.wearable2.R;

import support.library.chart.value.formatter.EntryValueFormatter;

public class CalorieLabelFormatter extends EntryValueFormatter {

    Context context;

    public CalorieLabelFormatter(int fractionDigits) {
        super(fractionDigits);
    }


    public CalorieLabelFormatter(Context context) {
        this(0);
        this.context = context;
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        // This line reads context, so the instance must be built with the Context constructor; the
        // plural form comes from getPluralCount of the same y.
        String result = formatValue(entry.getY()) + context.getResources().getQuantityString(R.plurals.common_unit_calorie, DecimalFormatUtils.getPluralCount(entry.getY()));
        result += "&" + PaceFormatter.formatMonthDayShort(entry.localDate);

        return entry.getY() > 0 ? result : "";
    }
}
