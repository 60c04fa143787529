// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// what a fill formatter may ask of the chart.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;

public interface LineDataProvider {
    float getYChartMin();

    float getYChartMax();

    LineData getLineData();
}
