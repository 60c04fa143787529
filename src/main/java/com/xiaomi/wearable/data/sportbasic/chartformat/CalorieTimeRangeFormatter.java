/*
 * Builds a calorie tooltip whose second part is a clock range rather than a date: the value and a
 * pluralized calorie unit, then "&" and the start and end times. An entry whose y is zero or below
 * gets "".
 */
package com.xiaomi.wearable.data.sportbasic.chartformat;

import android.content.Context;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.util.DecimalFormatUtils;
import com.xiaomi.wearable2.R;

import support.library.chart.value.formatter.EntryValueFormatter;

public class CalorieTimeRangeFormatter extends EntryValueFormatter {
    private Context context;

    public CalorieTimeRangeFormatter(int fractionDigits) {
        super(fractionDigits);
    }


    public CalorieTimeRangeFormatter(Context context) {
        this(0);
        this.context = context;
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        // This line reads the stored context, so only instances built with the Context constructor
        // can format.
        String result = formatValue(entry.getY()) + context.getResources().getQuantityString(R.plurals.common_unit_calorie, DecimalFormatUtils.getPluralCount(entry.getY()));
        // Adding 1800 to the seconds timestamp gives the time 30 minutes later, so an entry at
        // 08:00 reads 08:00-08:30.
        String timeRange = PaceFormatter.formatTimestamp(entry.timestamp, "HH:mm") + "-" +
                PaceFormatter.formatTimestamp(entry.timestamp + 1800L, "HH:mm");
        result += "&" + timeRange;

        return entry.getY() > 0 ? result : "";
    }

}
