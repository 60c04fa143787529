/*
 * Builds a tooltip for one hour of standing: a finished or unfinished message chosen from
 * barState, then "&" and a one-hour clock range from the entry's timestamp. The result is empty
 * unless y is positive, and only instances built with the Context constructor can format.
 */
package com.xiaomi.wearable.data.sportbasic.chartformat;

import android.content.Context;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.wearable2.R;

import support.library.chart.value.formatter.EntryValueFormatter;

public class StandStatusFormatter extends EntryValueFormatter {

    private Context context;

    public StandStatusFormatter(int fractionDigits) {
        super(fractionDigits);
    }

    public StandStatusFormatter(Context context) {
        this(0);
        this.context = context;
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {

        // A barState of 1 selects the unfinished text; any other value, 0 included, selects the
        // finished text.
        String result = entry.barState == 1 ? context.getString(R.string.data_stand_unfinished) : context.getString(R.string.data_stand_finished);
        // Adding 3600 to the seconds timestamp gives an hour range such as 14:00-15:00.
        String timeRange = PaceFormatter.formatTimestamp(entry.timestamp, "HH:mm") + "-" +
                PaceFormatter.formatTimestamp(entry.timestamp + 3600L, "HH:mm");

        result += "&" + timeRange;

        return entry.getY() > 0 ? result : "";
    }
}
