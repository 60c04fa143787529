// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// the line data set interface.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {
    float getYMin();

    float getYMax();

    float getXMin();

    float getXMax();

    int getEntryCount();

    List<Entry> getValues();

    boolean isVisible();
}
