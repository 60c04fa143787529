/*
 * Only forwards its arguments to RecyclerBarEntry and stores nothing of its own.
 */
package com.xiaomi.viewlib.chart.entrys;

/**
 * A workout record shown as a bar: x holds the record's duration in minutes.
 */
public class SportRecordEntry extends RecyclerBarEntry {

    public SportRecordEntry(float x, float y, long timestamp, int type) {
        super(x, y, timestamp, type);
    }
}
