/*
 * Labels entries of type 2 or 4 with their HH:mm time taken from timestamp. Every other type gets
 * an empty label.
 */
package com.xiaomi.wearable.data.sportbasic.chartformat;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

import support.library.chart.value.formatter.ChartDataProvider;

public class TimeTypeFormatter extends ChartDataProvider {

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        if (entry.type == 2 ||
                entry.type == 4)
            return PaceFormatter.formatTimestamp(entry.timestamp, "HH:mm");
        return "";
    }
}
