/*
 * Labels each chart entry with its local date in short month-day form, with no check on type or
 * value.
 */
package com.xiaomi.wearable.data.sportbasic.chartformat;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

import org.joda.time.LocalDate;

import support.library.chart.value.formatter.ChartDataProvider;

public class DateLabelFormatter extends ChartDataProvider {

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        // Only localDate is read here, and timestamp plays no part.
        LocalDate date = entry.localDate;
        return PaceFormatter.formatMonthDayShort(date);
    }
}
