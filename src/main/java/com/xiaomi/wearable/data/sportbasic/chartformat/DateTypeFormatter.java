/*
 * Gives a short month-day label only to entries of type 2 or 4. Entries of any other type get an
 * empty label.
 */
package com.xiaomi.wearable.data.sportbasic.chartformat;

import android.content.Context;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

import org.joda.time.LocalDate;

import support.library.chart.value.formatter.ChartDataProvider;

public class DateTypeFormatter extends ChartDataProvider {

    private Context context;
    public DateTypeFormatter(Context context) {
        this.context = context;
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        LocalDate date = entry.localDate;
        // Type 2 and type 4 are the only values that produce a date; every other type falls
        // through to "".
        if (entry.type == 4 ||
                entry.type == 2)
            return PaceFormatter.formatMonthDayShort(date);
        return "";
    }
}
