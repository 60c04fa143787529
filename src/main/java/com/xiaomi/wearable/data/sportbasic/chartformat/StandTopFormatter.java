/*
 * Builds a daily standing summary: y is rounded to a count and put into a pluralized phrase, which
 * the data_stand_top_desc template wraps; then "&" and the short date are added. The result is
 * empty unless y is positive.
 */
package com.xiaomi.wearable.data.sportbasic.chartformat;

import android.content.Context;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.wearable2.R;

import support.library.chart.value.formatter.EntryValueFormatter;

public class StandTopFormatter extends EntryValueFormatter {
    private Context context;

    public StandTopFormatter(int fractionDigits) {
        super(fractionDigits);
    }

    public StandTopFormatter(Context context) {
        this(0);
        this.context = context;
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        // This local context comes from the application instance and shadows the field, so
        // formatting also works for instances built with the int constructor.
        Context context = WearableApplication.getInstance();
        // Math.round is used instead of a cast, so 5.5 counts as 6, and 0.4 counts as 0 yet still
        // passes the y > 0 check.
        int time = Math.round(entry.getY());
        String timeStr = context.getResources().getQuantityString(R.plurals.common_unit_time_desc, time, time);
        String result = String.format(context.getString(R.string.data_stand_top_desc), timeStr);

        String date = PaceFormatter.formatMonthDayShort(entry.localDate);
        result += "&" + date;
        return entry.getY() > 0 ? result : "";
    }
}
