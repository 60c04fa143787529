/*
 * Turns a sport record entry's x value into a short number label, but only for entries of type 2;
 * every other type gets "". The cast has no check, so entries must be SportRecordEntry instances.
 */
package com.xiaomi.wearable.data.sportbasic.chartformat;

import android.content.Context;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.SportRecordEntry;
import com.xiaomi.viewlib.chart.util.DecimalFormatUtils;

import support.library.chart.value.formatter.EntryTextFormatter;

public class SportDurationFormatter extends EntryTextFormatter {

    private Context context;

    public SportDurationFormatter(Context context) {
        this.context = context;
    }


    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        SportRecordEntry record = (SportRecordEntry) entry;
        if (entry.type == 2) {
            int i = (int) record.getX();
            // The value is divided by 60. For 30 the result is 0.5, which lies between 0 and 1, so
            // it is shown as a decimal; 150 gives 2.5, which takes the integer-division branch and
            // shows "2".
            float value = (1.f * i) / 60.f;
            if (value > 0 && value < 1)
                return DecimalFormatUtils.formatDecimal(value);
            else
                return Integer.toString(i / 60);
        }

        return "";
    }
}
