/*
 * A bar entry built with the no-argument constructor, so x, y, timestamp and type start at zero
 * until callers fill them in along with kind, date, endTime and barSegment.
 */
package com.xiaomi.viewlib.chart.entrys;

import com.xiaomi.viewlib.chart.entrys.model.BarSegment;

import org.joda.time.LocalDate;

/**
 * One stage segment of a night shown in the day sleep chart: x is its start offset in the day,
 * y the stage row, kind 1 for night sleep and 2 for a nap.
 */
public class SleepItemEntry extends RecyclerBarEntry {

    public int kind;
    public LocalDate date;
    public long endTime;
    public BarSegment barSegment;

    public SleepItemEntry() {
    }
}
