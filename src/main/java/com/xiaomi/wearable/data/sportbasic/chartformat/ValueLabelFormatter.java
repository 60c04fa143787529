/*
 * Formats bar labels exactly as BarValueFormatter does with zero fraction digits; both overrides
 * pass straight through to the parent.
 */
package com.xiaomi.wearable.data.sportbasic.chartformat;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

import support.library.chart.value.formatter.BarValueFormatter;

public class ValueLabelFormatter extends BarValueFormatter {

    public ValueLabelFormatter() {
        super(0);
    }

    @Override
    public String formatValue(float v) {
        return super.formatValue(v);
    }

    @Override
    public String formatEntry(RecyclerBarEntry entry) {
        return super.formatEntry(entry);
    }
}
