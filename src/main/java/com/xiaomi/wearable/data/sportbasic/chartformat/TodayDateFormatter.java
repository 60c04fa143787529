/*
 * Shows the localized "today" string for an entry stamped at the start of the current day and a
 * short month-day date for any other entry. The day start is taken once, when the object is
 * constructed.
 */
package com.xiaomi.wearable.data.sportbasic.chartformat;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable2.R;

import org.joda.time.LocalDate;

import support.library.chart.value.formatter.ChartDataProvider;

public class TodayDateFormatter extends ChartDataProvider {
    long todayTimestamp;

    public TodayDateFormatter() {
        // This is set only in the constructor, so the label keeps pointing at the creation day
        // after midnight passes.
        todayTimestamp = PaceFormatter.dayStartSecondsOfEpoch(System.currentTimeMillis() / 1000);

    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        // The comparison needs exact seconds equality, so any timestamp after the day's first
        // second is formatted as a date.
        if(todayTimestamp == entry.timestamp){
            return WearableApplication.getInstance().getString(R.string.common_today);
        }
        LocalDate date = PaceFormatter.toLocalDateFromSeconds(entry.timestamp);
        return PaceFormatter.formatMonthDayShort(date);
    }
}
