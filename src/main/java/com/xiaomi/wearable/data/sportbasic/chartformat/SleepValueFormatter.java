/*
 * Builds a daily sleep tooltip. y is turned into whole minutes, shown as a localized duration
 * inside the sleep_value_formatter template, and followed by "&" and the short date. Only
 * instances built with the Context constructor can format.
 */
package com.xiaomi.wearable.data.sportbasic.chartformat;

import android.content.Context;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.wearable2.R;

import support.library.chart.value.formatter.EntryValueFormatter;

public class SleepValueFormatter extends EntryValueFormatter {
    private Context context;

    public SleepValueFormatter(int fractionDigits) {
        super(fractionDigits);
    }

    public SleepValueFormatter(Context context) {
        this(0);
        this.context = context;
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        // y is multiplied by 60 and rounded, so 7.5 gives 450 and 7.99 gives 479.
        int minute = Math.round(entry.getY() * 60);
        String sleepDesc = PaceFormatter.formatDurationLocalized(minute);
        String result = String.format(context.getString(R.string.sleep_value_formatter), sleepDesc);
        String time = PaceFormatter.formatMonthDayShort(entry.localDate);

        result += "&" + time;

        return entry.getY() > 0 ? result : "";
    }
}
