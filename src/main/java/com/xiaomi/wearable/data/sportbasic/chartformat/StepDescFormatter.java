/*
 * Builds a daily step tooltip: y is rounded to a step count in a pluralized phrase, then "&" and
 * the short month-day date follow. The result is empty unless y is positive.
 */
package com.xiaomi.wearable.data.sportbasic.chartformat;

import android.content.Context;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable2.R;

import support.library.chart.value.formatter.EntryValueFormatter;

public class StepDescFormatter extends EntryValueFormatter {
    Context context;

    /**
     * The int constructor is private, so other classes can only use the Context constructor, which
     * fixes the fraction digits at zero.
     */
    private StepDescFormatter(int fractionDigits) {
        super(fractionDigits);
    }

    public StepDescFormatter(Context context) {
        this(0);
        this.context = context;
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        // The application instance supplies the context here and shadows the field.
        Context context = WearableApplication.getInstance();
        int step = Math.round(entry.getY());
        String result = context.getResources().getQuantityString(R.plurals.common_unit_step_desc, step, step);
        String date = PaceFormatter.formatMonthDayShort(entry.localDate);
        result += "&" + date;
        return entry.getY() > 0 ? result : "";
    }
}
