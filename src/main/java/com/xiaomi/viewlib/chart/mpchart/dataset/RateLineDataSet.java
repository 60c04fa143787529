/*
 * A LineDataSet typed to lists of RateEntry; it passes values and label straight to the superclass
 * and adds no behaviour.
 */
package com.xiaomi.viewlib.chart.mpchart.dataset;

import com.github.mikephil.charting.data.LineDataSet;
import com.xiaomi.viewlib.chart.entrys.RateEntry;

import java.util.List;

/**
 * Line data set of heart-rate entries (x the minute, y the rate).
 */
public class RateLineDataSet extends LineDataSet {

    public RateLineDataSet(List<RateEntry> values, String label) {
        super(values, label);
    }
}
