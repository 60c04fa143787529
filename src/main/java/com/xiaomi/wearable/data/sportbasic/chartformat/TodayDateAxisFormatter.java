/*
 * Labels an entry with the localized "today" text when its timestamp equals the start of the
 * current day, and otherwise with its short month-day date. The start of the day is worked out
 * once, in the constructor.
 */
package com.xiaomi.wearable.data.sportbasic.chartformat;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable2.R;

import org.joda.time.LocalDate;

import support.library.chart.value.formatter.ChartDataProvider;

public class TodayDateAxisFormatter extends ChartDataProvider {
    long todayTimestamp;

    public TodayDateAxisFormatter() {
        // The value is captured only once, so an instance kept past midnight still treats the day
        // it was created on as today.
        todayTimestamp = PaceFormatter.dayStartSecondsOfEpoch(System.currentTimeMillis() / 1000);

    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        // The match must be exact, so only an entry stamped at the first second of today gets the
        // label; a noon timestamp falls through to the date.
        if(todayTimestamp == entry.timestamp){
            return WearableApplication.getInstance().getString(R.string.common_today);
        }
        LocalDate date = PaceFormatter.toLocalDateFromSeconds(entry.timestamp);
        return PaceFormatter.formatMonthDayShort(date);
    }
}
