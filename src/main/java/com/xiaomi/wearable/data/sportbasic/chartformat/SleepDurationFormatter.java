/*
 * Labels a sleep chart entry with the start and end clock times of its bar segment, as "HH:mm -
 * HH:mm". The entry is cast to SleepItemEntry without a check, so it must be one; if it has no
 * segment, the result is an empty string.
 */
package com.xiaomi.wearable.data.sportbasic.chartformat;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.SleepItemEntry;
import com.xiaomi.viewlib.chart.entrys.model.BarSegment;
import com.xiaomi.wearable.data.util.SleepDataUtil;

import support.library.chart.value.formatter.EntryValueFormatter;

public class SleepDurationFormatter extends EntryValueFormatter {


    public SleepDurationFormatter(int fractionDigits) {
        super(fractionDigits);
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        String result = "";
        SleepItemEntry sleepItemEntry = (SleepItemEntry) entry;
        BarSegment barSegment = sleepItemEntry.barSegment;
        // A missing segment has no start or end time to format, so the method returns the empty
        // result early.
        if(barSegment == null){
            return result;
        }
        // Integer division by 60 floors the value, and Math.max raises anything under 1 to 1: 45
        // gives 0, which becomes 1.
        int duration = (int)(barSegment.getDuration() / 60);
        duration = Math.max(1, duration);
        result = SleepDataUtil.getSleepStageName(barSegment) + PaceFormatter.formatDurationLocalized(duration);
        // The segment's own start and end times are used rather than entry.timestamp, and the dash
        // has spaces on both sides, unlike the half-hour formatters.
        String timeRange = PaceFormatter.formatTimestamp(barSegment.startTime, "HH:mm") +
                " - " + PaceFormatter.formatTimestamp(barSegment.endTime, "HH:mm");
        // Only the time range is shown; the stage and duration text is replaced.
        result = timeRange;
        return result;
    }

}
