/*
 * Formats axis values and entries exactly as BarValueFormatter does with zero fraction digits;
 * both overrides only delegate to the parent.
 */
package com.xiaomi.wearable.data.sportbasic.chartformat;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

import support.library.chart.value.formatter.BarValueFormatter;

public class ValueAxisFormatter extends BarValueFormatter {

    public ValueAxisFormatter() {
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
