/*
 * Builds a daily heart-rate summary: the pluralized heart-rate phrase is placed into the
 * data_heart_rate_desc template, then "&" and the short month-day date are added. A y of zero or
 * below gives "".
 */
package com.xiaomi.wearable.data.sportbasic.chartformat;

import android.content.Context;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable2.R;

import support.library.chart.value.formatter.EntryValueFormatter;

public class HeartRateDescFormatter extends EntryValueFormatter {
    public HeartRateDescFormatter(int fractionDigits) {
        super(fractionDigits);
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        Context context = WearableApplication.getInstance();
        int heart = (int) entry.getY();
        // The truncated int is both the plural quantity and the format argument, so 72.9 chooses
        // and prints 72.
        String heartStr = context.getResources().getQuantityString(R.plurals.common_unit_heart_rate_desc, heart, heart);
        String result = String.format(context.getString(R.string.data_heart_rate_desc), heartStr);
        String time = PaceFormatter.formatMonthDayShort(entry.localDate);

        result += "&" + time;
        return entry.getY() > 0 ? result : "";
    }
}
