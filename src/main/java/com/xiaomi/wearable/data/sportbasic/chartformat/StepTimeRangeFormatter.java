/*
 * Builds a step tooltip for a half-hour slot: the rounded step count as a pluralized phrase, then
 * "&" and a range from the timestamp to 1800 seconds later. It reads the stored context, so the
 * Context constructor is needed.
 */
package com.xiaomi.wearable.data.sportbasic.chartformat;

import android.content.Context;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.wearable2.R;

import support.library.chart.value.formatter.EntryValueFormatter;

public class StepTimeRangeFormatter extends EntryValueFormatter {
    Context context;

    public StepTimeRangeFormatter(int fractionDigits) {
        super(fractionDigits);
    }

    public StepTimeRangeFormatter(Context context) {
        this(0);
        this.context = context;
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        // Because of rounding, 0.4 steps prints as "0" and is still returned, since the final
        // check uses the raw y.
        int step = Math.round(entry.getY());
        String result = context.getResources().getQuantityString(R.plurals.common_unit_step_desc, step, step);
        String timeRange = PaceFormatter.formatTimestamp(entry.timestamp, "HH:mm") + "-" +
                PaceFormatter.formatTimestamp(entry.timestamp + 1800L, "HH:mm");
        result += "&" + timeRange;
        return entry.getY() > 0 ? result : "";
    }
}
