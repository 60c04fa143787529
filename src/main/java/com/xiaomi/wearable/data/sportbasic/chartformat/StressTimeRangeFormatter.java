/*
 * Builds the same value-and-level stress text as the daily tooltip, but follows it with a
 * half-hour clock range from the entry's timestamp instead of a date. The cast has no check, so
 * entries must be StressEntry instances; a y of zero or below gives "".
 */
package com.xiaomi.wearable.data.sportbasic.chartformat;

import android.content.Context;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.StressEntry;
import com.xiaomi.wearable.data.util.StressChartEntries;

import support.library.chart.value.formatter.EntryValueFormatter;

public class StressTimeRangeFormatter extends EntryValueFormatter {

    private Context context;
    public StressTimeRangeFormatter(int fractionDigits) {
        super(fractionDigits);
    }


    public StressTimeRangeFormatter(Context context) {
        this(0);
        this.context = context;
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        StressEntry stressEntry = (StressEntry) entry;
        // This call reads only fields of the entry and needs no context, so either constructor can
        // be used.
        String result = formatValue(entry.getY()) + StressChartEntries.pressureLabel(stressEntry.stressLevel);
        // The end time is 1800 seconds after the start, so an entry at 09:30 reads 09:30-10:00.
        String timeRange = PaceFormatter.formatTimestamp(entry.timestamp, "HH:mm") + "-" +
                PaceFormatter.formatTimestamp(entry.timestamp + 1800L, "HH:mm");
        result += "&" + timeRange;
        return entry.getY() > 0 ? result : "";
    }
}
