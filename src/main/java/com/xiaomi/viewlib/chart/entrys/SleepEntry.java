/*
 * Adds a date and a BarModel to a bar entry; both stay null until the caller sets them.
 */
package com.xiaomi.viewlib.chart.entrys;

import com.xiaomi.viewlib.chart.entrys.model.BarModel;

import org.joda.time.LocalDate;

/**
 * One night of sleep as a bar: y is the summed duration, barModel the stage segments.
 */
public class SleepEntry extends RecyclerBarEntry {

    public LocalDate date;
    public BarModel barModel;

    public SleepEntry(float x, float y, long timestamp, int type) {
        super(x, y, timestamp, type);
    }
}
