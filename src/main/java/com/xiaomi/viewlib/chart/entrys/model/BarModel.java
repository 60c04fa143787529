/*
 * Holds a list of bar segments with start, end and sleep times; getDuration subtracts start from
 * end.
 */
package com.xiaomi.viewlib.chart.entrys.model;

import java.util.List;

public class BarModel {
    public List<BarSegment> entries;
    public long startTime;
    public long endTime;
    public long sleepTime;

    public BarModel(List<BarSegment> list) {
        entries = list;
    }

    public long getDuration() {
        return endTime - startTime;
    }
}
