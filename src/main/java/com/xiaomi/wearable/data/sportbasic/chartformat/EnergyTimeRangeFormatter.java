/*
 * Builds an energy tooltip: the value and a unit label chosen for that amount, then "&" and a
 * half-hour clock range that starts at the entry's timestamp. The context comes from the
 * application instance, so none has to be passed in.
 */
package com.xiaomi.wearable.data.sportbasic.chartformat;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.wearable.app.WearableApplication;

import support.library.chart.value.formatter.EntryValueFormatter;
import support.library.fitness.unit.energy.EnergyUnitUtil;

public class EnergyTimeRangeFormatter extends EntryValueFormatter {

    public EnergyTimeRangeFormatter(int fractionDigits) {
        super(fractionDigits);
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        WearableApplication context = WearableApplication.getInstance();
        // The cast truncates toward zero, so 12.9 is shown as 12 and gets the unit label for 12,
        // but the empty-string check below still uses the raw y.
        int energy = (int) entry.getY();
        String result = formatValue(energy) + EnergyUnitUtil.getUnitLabel(context, energy);
        String timeRange = PaceFormatter.formatTimestamp(entry.timestamp, "HH:mm") + "-" +
                PaceFormatter.formatTimestamp(entry.timestamp + 1800L, "HH:mm");
        result += "&" + timeRange;
        return entry.getY() > 0 ? result : "";
    }

}
