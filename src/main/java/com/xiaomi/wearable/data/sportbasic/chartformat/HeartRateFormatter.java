/*
 * Builds a heart-rate tooltip for one reading: the pluralized heart-rate phrase, then "&" and the
 * entry's HH:mm time taken from timestamp. A y of zero or below gives an empty string.
 */
package com.xiaomi.wearable.data.sportbasic.chartformat;

import android.content.Context;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable2.R;

import support.library.chart.value.formatter.EntryValueFormatter;

public class HeartRateFormatter extends EntryValueFormatter {

    public HeartRateFormatter(int fractionDigits) {
        super(fractionDigits);
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        Context context = WearableApplication.getInstance();
        // The cast truncates, so a y of 0.5 prints as 0 and is still returned, because the final
        // check uses the raw y.
        int heart = (int) entry.getY();
        String result = context.getResources().getQuantityString(R.plurals.common_unit_heart_rate_desc, heart, heart);
        String time = PaceFormatter.formatTimestamp(entry.timestamp, "HH:mm");
        result += "&" + time;

        return entry.getY() > 0 ? result : "";
    }
}
