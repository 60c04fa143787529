/*
 * Builds a daily stress tooltip: the formatted value and the label for the entry's stress level,
 * then "&" and the short date. Entries must be StressEntry instances, because the cast has no
 * check, and a y of zero or below gives "".
 */
package com.xiaomi.wearable.data.sportbasic.chartformat;

import android.content.Context;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.StressEntry;
import com.xiaomi.wearable.data.util.StressChartEntries;

import support.library.chart.value.formatter.EntryValueFormatter;

public class StressDescFormatter extends EntryValueFormatter {
    private Context context;

    public StressDescFormatter(int fractionDigits) {
        super(fractionDigits);
    }

    public StressDescFormatter(Context context) {
        this(0);
        this.context = context;
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        StressEntry stressEntry = (StressEntry) entry;
        // The label comes from stressLevel and not from y, so the number and the label are read
        // from two separate fields of the same entry.
        String result = formatValue(entry.getY())+ StressChartEntries.pressureLabel(stressEntry.stressLevel);
        result += "&" + PaceFormatter.formatMonthDayShort(entry.localDate);
        return entry.getY() > 0 ? result : "";
    }
}
